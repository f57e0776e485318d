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
    /** The nine buckets of a visitor's debt by day (the statistics screen). */
    public double step1;
    public double step2;
    public double step3;
    public double step4;
    public double step5;
    public double step6;
    public double step7;
    public double step8;
    public double step9;
}
