package app.model;

/**
 * One customer of the report of customers who did not buy, as the server sends it.
 */
public final class TransferItem {
    public String address;
    public String phone;
    public String mobile;
    public int groupId;
    public String lastDate;
    public String lastFactor;
    public int dayCount;
    public int visitorId;
    public String visitorName;
    public String description;
    public double totalValue;
}
