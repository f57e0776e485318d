/*
 * Holds summary statistics (index, count, min, max, mean) and an offer tier for a goods and group
 * pairing with count and amount ranges.
 */
package app.model;

public final class Sample {
    public int index;
    public int count;
    public double min;
    public double max;
    public double mean;
    public int kalaId;
    public int customerGroupId;
    public int groupId;
    public double fromCount;
    public double toCount;
    public double fromAmount;
    public double toAmount;
    public double offer;
}

