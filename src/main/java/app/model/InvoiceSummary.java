package app.model;

/**
 * Money received in a period (sums over tbl_getMoney), or one customer's row of it.
 */
public final class InvoiceSummary {
    public String customerName;
    public double offer;
    public double cash;
    public double cash2;
    public double cash2BaseC;
    public double pos;
    public double cheque;
    public int chequeCount;

    public final double getTotal() {
        return this.cash + this.cash2BaseC + this.pos + this.cheque;
    }
}
