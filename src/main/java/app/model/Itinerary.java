/*
 * Tree node with parent, level and counts. The no-argument constructor starts items as an empty
 * list, while the int constructor leaves items null.
 */
package app.model;

import java.util.ArrayList;

public final class Itinerary {
    public int id;
    public int parentId;
    public int level;
    public int dayCount;
    public int totalStops;
    public String title;
    public String description;
    public ArrayList items;
    public int version;

    public Itinerary() {
        // Only this constructor gives a non-null list, so code that adds to items needs a null
        // check for objects built the other way.
        items = new ArrayList<>();
    }

    // Leaves items unset.
    public Itinerary(int id) {
        this.id = id;
    }
    public ArrayList children;
    public String imageName;
    public int kalaCount;
    public String name;
    public String image;
    public int count;
}
