package app.model;

/**
 * One reason a customer did not buy, with its score and the visitor's description.
 */
public final class Tag {
    public int id;
    public int reasonId;
    public int score;
    public String description;
}
