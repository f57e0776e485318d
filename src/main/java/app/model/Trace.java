/*
 * Holds a named path's start and end coordinates, altitude and speed, together with goods movement
 * in two units (in, out and stock) and three code and value text pairs. Nothing here derives the
 * stock figures from the in and out figures.
 */
package app.model;

public final class Trace {
    public String name;
    public double startLatitude;
    public double startLongitude;
    public double endLatitude;
    public double endLongitude;
    public double altitude;
    public double speed;
    public double inUnit1;
    public double inUnit2;
    public double outUnit1;
    public double outUnit2;
    public double stockUnit1;
    public double stockUnit2;
    public String title;
    public String firstCode;
    public String firstValue;
    public String secondCode;
    public String secondValue;
    public String thirdCode;
    public String thirdValue;
}
