/*
 * Holds trip totals (distance, time, speeds, elevation, segment and stop counts, fuel, passengers,
 * cost), all stored as given with none derived here.
 */
package app.model;

public final class Summary {
    public double totalDistance;
    public double totalTime;
    public double averageSpeed;
    public int stopCount;
    public double maxSpeed;
    public double minSpeed;
    public double elevationGain;
    public int segmentCount;
    public double fuel;
    public int passengers;
    public double cost;

}
