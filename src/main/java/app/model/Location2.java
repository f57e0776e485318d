/*
 * Holds a located entry with coordinates and accuracy, amounts and balances with their extras, a
 * row number, a numeric range and a title.
 */
package app.model;

public final class Location2 {
    public int id;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public double altitude;
    public double accuracy;
    public double amount;
    public double balance;
    public String date;
    public String description;
    public double extraAmount;
    public double extraBalance;
    public int rowNumber;
    public double rangeStart;
    public double rangeEnd;
    public String title;
}
