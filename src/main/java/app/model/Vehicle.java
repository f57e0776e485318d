package app.model;

/**
 * plate and name are free strings with no format check.
 */
public final class Vehicle {
    public int id;
    public String plate;
    public String name;
    public String mobile;

}
