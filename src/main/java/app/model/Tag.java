package app.model;

/**
 * color is a plain int with no format check; label starts null.
 */
public final class Tag {
    public int id;
    public int color;
    public String label;
}
