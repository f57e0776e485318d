package app.model;

/**
 * Plain holder; instruction starts null until assigned.
 */
public final class Step {
    public int id;
    public String instruction;
}
