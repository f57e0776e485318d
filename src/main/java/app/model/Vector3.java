/*
 * Holds three coordinates plus an offer value with its amount range.
 */
package app.model;

public final class Vector3 {
    public double x;
    public double y;
    public double z;
    public double fromAmount;
    public double toAmount;
    public double offer;

}
