/*
 * Holds a key and value with an enabled flag, plus a named entry with a relation flag.
 */
package app.model;

public final class Setting {
    public int key;
    public String value;
    public boolean enabled;
    public int id;
    public String name;
    public boolean hasRelation;

}
