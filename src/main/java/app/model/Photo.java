package app.model;

/**
 * name is a plain string; nothing here parses or checks it.
 */
public final class Photo {
    public int id;
    public String name;

}
