package app.model;

/**
 * area, volume and perimeter are stored, not derived from width, height and depth; low and high
 * are not ordered.
 */
public final class Metrics {
    public int id;
    public String label;
    public double width;
    public double height;
    public double depth;
    public double area;
    public double volume;
    public double perimeter;
    public String unit;
    public double mean;
    public double median;
    public double stddev;
    public int samples;
    public double minimum;
    public double maximum;
    public String source;
    public int version;
    public boolean valid;
    public boolean complete;
    public String key;
    public String group;
    public String note;
    public double low;
    public double high;
    public int order;
}
