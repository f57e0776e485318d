/*
 * Holds a box's north, south, east and west edges plus four separate counts: return, sell, stock
 * and waste.
 */
package app.model;

public final class Bounds {
    public double north;
    public double south;
    public double east;
    public double west;
    public double countReturn;
    public double countSell;
    public double countStock;
    public double countWaste;

}
