package app.model;

/**
 * A customer's debt in total and split into nine age buckets, as the server reports it by day.
 */
public final class FactorValues {
    public double total;
    public double part1;
    public double part2;
    public double part3;
    public double part4;
    public double part5;
    public double part6;
    public double part7;
    public double part8;
    public double part9;
}
