package app.model;

/**
 * Plain holder; text starts null and id 0 until assigned.
 */
public final class Label {
    public int id;
    public String text;
}
