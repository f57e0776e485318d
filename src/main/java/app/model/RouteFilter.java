package app.model;

/**
 * Nothing keeps minPrice at or below maxPrice; both start at 0.
 */
public final class RouteFilter {
    public String from;
    public String to;
    public String via;
    public int minPrice;
    public int maxPrice;
    public boolean active;
}
