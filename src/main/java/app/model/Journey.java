package app.model;

/**
 * departure and arrival are strings, so their order is not checked here.
 */
public final class Journey {
    public int id;
    public int seats;
    public String origin;
    public String destination;
    public String departure;
    public String arrival;
    public double price;
    public double distance;
    public double duration;
    public int stops;
    public double rating;
}
