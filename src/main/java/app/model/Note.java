package app.model;

/**
 * title and body start null; nothing here replaces them with empty strings.
 */
public final class Note {
    public int id;
    public String title;
    public String body;
}
