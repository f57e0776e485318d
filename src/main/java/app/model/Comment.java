package app.model;

/**
 * author and name start null; no length limit applies here.
 */
public final class Comment {
    public int id;
    public String author;
    public String name;
    public String symbol;
    public String flag;
    public String imageUrl;

}
