/*
 * A mutable record with public fields and no behaviour; numbers start at 0, text at null and paid
 * at false until a caller sets them.
 */
package app.model;

/**
 * One card payment of a money receipt (a row of tbl_getPos).
 */
public final class PosRecord {
    public int id;
    public int sanadId;
    public double posAmount;
    public int bankId;
    public String posDesc;
    public String terminalNo;
    public String merchantId;
    public String posSerial;
    public String reserveNumber;
    public String traceNumber;
    public String rrn;
    public String ref;
    public String maskedPan;
    public String panHash;
    public String authCode;
    public String cardNo;
    public String receiptNo;
    public int payType;
    public boolean paid;
    /**
     * Nothing here keeps progressDone within progressTotal; whoever updates one must keep the
     * other in step.
     */
    public int progressDone;
    public int progressTotal;
    public String linkCode;
}
