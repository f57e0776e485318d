package model;

/**
 * One goods row of DatabaseHelper.getKalaRows; the base* fields keep the values first read, so
 * edits to price, count, discount, tax and unitFactor can be compared with them.
 */
public final class KalaItem {
    public int rowNumber;
    public int kalaId;
    public String kalaName;
    public double price;
    public double count;
    public double basePrice;
    public double baseCount;
    public double discount;
    public double baseDiscount;
    public double tax;
    public double baseTax;
    public double totalPrice;
    public String unitName;
    public double unitFactor;
    public double baseUnitFactor;
    public double weight;
    public int unitId;
    public double stock;
    public double bonus;
    public double maxCount;
}
