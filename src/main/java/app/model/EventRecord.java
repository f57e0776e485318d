package app.model;

/**
 * One customer group (a row of tbl_customerGroup): name, price level and whether value added applies.
 */
public final class EventRecord {
    public int id;
    public String name;
    public int levelId;
    public boolean addedValue;
}
