package app.model;

public final class CustomerReportItem {
}
