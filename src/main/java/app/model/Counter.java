package app.model;

/**
 * Nothing bounds value; it holds whatever is assigned, negatives included.
 */
public final class Counter {
    public int value;
    public String label;
}
