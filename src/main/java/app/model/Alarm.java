/*
 * Plain mutable holder for an int, a name and a description text, all public and unchecked.
 */
package app.model;

public final class Alarm {
    public int id;
    public String name;
    public String description;

}
