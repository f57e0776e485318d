package app.model;

import java.util.ArrayList;

/**
 * One warehouse transfer (a row of tbl_depotTransfer) with its goods lines.
 */
public final class DepotItem {
    public int id;
    public String date;
    public String time;
    public String description;
    public String signature;
    public int visitorId;
    public int userId;
    public int sendState;
    public int confirmState;
    public int serverId;
    public double sum;
    public int anbarId1;
    public int anbarId2;
    public ArrayList kalas;
}
