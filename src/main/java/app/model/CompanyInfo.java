package app.model;

public final class CompanyInfo {
}
