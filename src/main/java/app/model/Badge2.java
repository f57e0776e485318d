/*
 * Mutable pair of an int and a name, both public and written directly.
 */
package app.model;

public final class Badge2 {
    public int id;
    public String name;
}
