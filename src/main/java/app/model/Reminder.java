/*
 * Plain pair of an int and a name; they start at zero and null.
 */
package app.model;

public final class Reminder {
    public int id;
    public String name;
}
