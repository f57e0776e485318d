package app.model;

import java.util.ArrayList;

/**
 * One visit that ended without a sale (a row of tbl_notSell) with its reasons.
 */
public final class NoSell {
    public int id;
    public String date;
    public String time;
    public int customerId;
    public int visitorId;
    public int pointState;
    public int duration;
    public String lat;
    public String lng;
    public String description;
    public ArrayList<Tag> items;
}
