/*
 * Holds a waypoint's position and distance with a goods selection: counts, default and selected
 * amounts, unit, rate, ratio, unit price, total and a maximum amount. total is stored as given,
 * not computed here from quantity and unitPrice.
 */
package app.model;

public final class Waypoint {
    public int id;
    public String name;
    public double latitude;
    public double longitude;
    public double altitude;
    public double distance;
    public String description;
    public double amount;
    public double count;
    public double defaultCount;
    public String imageName;
    public int kalaId;
    public String kalaName;
    public double kalaUnit;
    public double rate;
    public double selectedAmount;
    public double quantity;
    public double total;
    public double ratio;
    public double unitPrice;
    public String imagePath;
    public String title;
    public String subtitle;
    public double maxAmount;
}
