package app.model;

import java.util.ArrayList;

/**
 * Bounds, start and end points are separate doubles; nothing keeps min below max or the points
 * inside them. All fields start at Java defaults.
 */
public final class Options {
    public boolean visible;
    public boolean locked;
    public boolean hidden;
    public String title;
    public String subtitle;
    public String icon;
    public String color;
    public double ratio;
    public double margin;
    public String footer;
    public int order;
    public int id;
    public int mode;
    public String name;
    public double minLatitude;
    public double minLongitude;
    public double maxLatitude;
    public double maxLongitude;
    public double startLatitude;
    public double startLongitude;
    public double endLatitude;
    public double endLongitude;
    public double padding;
    public String label;
    public double scale;
    public double angle;
    public double distance;
    public double speed;
    public int rank;
    public double weight;
    public double cost;
    public int limit;
    public String description;
    public boolean enabled;
    public int priority;
    public double score;
    public int count;

    static {
        new ArrayList<>();
    }
}
