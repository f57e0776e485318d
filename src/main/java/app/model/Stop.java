/*
 * Holds a stop's name, address, phone, coordinates and time, with two separate date strings,
 * shamsiDate and miladiDate.
 */
package app.model;

public final class Stop {
    public int id;
    public String name;
    public String address;
    public String phone;
    public double latitude;
    public double longitude;
    public String time;
    public String shamsiDate;
    public String miladiDate;

}
