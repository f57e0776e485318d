package app.model;

/**
 * name and nameEnglish start null; nothing here replaces them with empty strings.
 */
public final class Note {
    public int id;
    public String name;
    public String nameEnglish;

}
