package app.model;

public final class InvoiceSummary {
}
