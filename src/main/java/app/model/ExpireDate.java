package app.model;

/**
 * One batch of a product with its expiry date, warehouse and prices (a row of tbl_expireDate).
 */
public final class ExpireDate {
    public int id;
    public int anbarId;
    public String anbarName;
    public String shamsiDate;
    public String miladiDate;
    public String batch;
    public double price0;
    public double price1;
    public double price2;
    public double price3;
    public double price4;
    public double count;
}
