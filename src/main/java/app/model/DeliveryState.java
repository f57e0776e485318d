/*
 * A plain holder with public, mutable fields and no methods; each field starts at its Java default
 * (0 for numbers, null for text) until a caller sets it.
 */
package app.model;

/**
 * One delivery visit to a customer (a row of tbl_deliveryState).
 */
public final class DeliveryState {
    public int id;
    public String date;
    public String time;
    public String endDate;
    public String endTime;
    public long startTime;
    public int customerId;
    public int userId;
    public String userName;
    public int visitorId;
    public int distributeId;
    public int pointState;
    /**
     * The coordinates are held as text, so numeric use needs a parse first.
     */
    public String lat;
    public String lng;
    public long serverId;
    public int sendState;
    public int state;
    public String description;
    public String signature;
    public int duration;
    public int exitFactorId;
    public int factorId;
    public String factorType;
    public int type;
}
