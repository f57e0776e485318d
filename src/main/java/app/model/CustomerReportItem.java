package app.model;

/**
 * One row of the overall report: a customer's sale, return or receipt with its status.
 */
public final class CustomerReportItem {
    public String customerName;
    public String status;
    public int statusCode;
    public double sell;
    public double returned;
    public double received;
    public double offer;
    public double cash;
    public double pos;
    public double cheque;
}
