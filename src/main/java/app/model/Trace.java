package app.model;

/**
 * Start and end points are separate doubles; no distance is derived here.
 */
public final class Trace {
    public String name;
    public double startLatitude;
    public double startLongitude;
    public double endLatitude;
    public double endLongitude;
    public double altitude;
    public double speed;
}
