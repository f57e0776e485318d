/*
 * Holds a position with altitude, label and source, plus a count range, a discount and two date
 * strings.
 */
package app.model;

public final class Coordinates {
    public double latitude;
    public double longitude;
    public double altitude;
    public String label;
    public String source;
    public double countFrom;
    public double countTo;
    public double discount;
    public String date1;
    public String date2;

}
