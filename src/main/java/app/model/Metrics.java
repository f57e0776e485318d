/*
 * Holds measurement statistics (dimensions, area, volume, mean, median, spread, sample count,
 * extremes) and, in the same object, a goods row with prices, quantity limits, stock and discount
 * data. Every field is public with no setters or checks, so nothing keeps minimum below maximum,
 * low below high, minQty below maxQty or minPrice below maxPrice.
 */
package app.model;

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
    public double altPrice;
    public String barcode;
    public String code;
    public String description;
    public double discount;
    public double discountRate;
    public boolean enabled;
    public double extra1;
    public double extra2;
    public double extra3;
    public double extra4;
    public double extra5;
    public double extra6;
    public double extra7;
    public double extra8;
    public double extra9;
    public double extraValue;
    public boolean flagged;
    public int groupId;
    public int kalaId;
    public double maxPrice;
    public double maxQty;
    public double minPrice;
    public double minQty;
    public double minStock;
    public String name;
    public double price;
    /**
     * price1 to price5 are separate stored prices next to price and altPrice; none of them is
     * derived from another here.
     */
    public double price1;
    public double price2;
    public double price3;
    public double price4;
    public double price5;
    public double ratio;
    public double reserved;
    public String savedInvNo;
    public int sortIndex;
    public double stock;
    public double tax;
    public double taxRate;
    public int unitId;
    public double weight;
    public int goodsId;
}
