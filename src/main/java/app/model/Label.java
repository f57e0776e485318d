package app.model;

/**
 * Plain holder; name starts null and id 0 until assigned.
 */
public final class Label {
    public int id;
    public String name;
}
