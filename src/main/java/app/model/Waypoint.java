package app.model;

/**
 * All fields are public and unchecked; coordinates and distance keep whatever doubles are
 * assigned.
 */
public final class Waypoint {
    public int id;
    public String name;
    public double latitude;
    public double longitude;
    public double altitude;
    public double distance;
    public String description;
}
