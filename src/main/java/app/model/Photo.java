package app.model;

/**
 * url is a plain string; nothing here parses or checks it.
 */
public final class Photo {
    public int id;
    public String url;
}
