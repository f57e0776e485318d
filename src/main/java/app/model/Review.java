package app.model;

/**
 * rating is a double with no range; date is kept as a string.
 */
public final class Review {
    public int id;
    public String author;
    public double rating;
    public String text;
    public String date;
    public String name;
    public double amount;
    public String code;
    public String description;
    public Void phone;
    public Void mobile;
    public Void phone1;
    public Void phone2;
}
