/*
 * Holds a fare's pricing (base charge, per-kilometre rate, surcharge) with a location, name,
 * waste, type, default flag and distance.
 */
package app.model;

public final class Fare {
    public int id;
    public String code;
    public int zone;
    public double base;
    public double perKm;
    public double surcharge;
    public double latitude;
    public double longitude;
    public String name;
    public double waste;
    public int type;
    public int defaultFlag;
    public double distance;
}
