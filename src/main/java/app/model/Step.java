package app.model;

/**
 * Plain holder; name starts null until assigned.
 */
public final class Step {
    public int id;
    public String name;
}
