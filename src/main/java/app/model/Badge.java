/*
 * Immutable pair of an int and a name, both fixed once the constructor assigns them.
 */
package app.model;

public final class Badge {
    public final int id;
    public final String name;

    public Badge(int id, String name) {
        this.id = id;
        this.name = name;
    }

}
