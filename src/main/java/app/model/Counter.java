package app.model;

/**
 * Nothing bounds count; it holds whatever is assigned, negatives included.
 */
public final class Counter {
    public int count;
    public String label;
}
