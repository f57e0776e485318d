/*
 * Plain pair of an int and a name with no behaviour; name starts null.
 */
package app.model;

public final class Milestone {
    public int id;
    public String name;
}
