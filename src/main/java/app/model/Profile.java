/*
 * Holds a user profile with age, level, score and avatar, plus a typed item with code, group,
 * available and total counts, price and description.
 */
package app.model;

public final class Profile {
    public int id;
    public int userId;
    public String name;
    public int age;
    public int level;
    public double score;
    public String avatar;
    public double amount;
    public int code;
    public int groupId;
    public int typeId;
    public String typeLabel;
    public int availableCount;
    public int customerId;
    public int totalCount;
    public double price;
    public String description;
}
