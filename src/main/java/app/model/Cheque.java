package app.model;

/**
 * One received cheque (a row of tbl_getCheque), or one cheque of a customer's history from the
 * server.
 */
public final class Cheque {
    public int id;
    public int customerId;
    public int userId;
    public int visitorId;
    public int distributedId;
    public String ownerCheque;
    public String getDate;
    public String sodorDate;
    public int calendarType;
    public String bankName;
    public String shobe;
    public String accountingNum;
    public String serial;
    public String seyadiNumber;
    public double amount;
    public String sanadDesc;
    public String chequeDesc;
    public int confirmState;
    public int sendState;
    public int status;
    public int trackable;
}
