package app.model;

/**
 * The company's details printed on invoices and receipts (the row of tbl_companyInfo).
 */
public final class CompanyInfo {
    public String name;
    public String tell;
    public String address;
    public String header;
    public String logo;
    public String economicId;
    public String poBox;
    public String headerImage;
    public String footerImage;
}
