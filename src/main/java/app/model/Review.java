/*
 * Holds a review's author, rating, text and date, with a name, amount, code, description and four
 * separate phone fields.
 */
package app.model;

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
    public String phone;
    public String mobile;
    public String phone1;
    public String phone2;
}
