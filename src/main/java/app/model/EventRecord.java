package app.model;

/**
 * type is a plain int code; allDay starts false.
 */
public final class EventRecord {
    public int id;
    public String title;
    public int type;
    public boolean allDay;
}
