/*
 * Holds a whole-star count and a separate fractional average; neither is bounded here.
 */
package app.model;

public final class Rating {
    public int stars;
    public double average;
}
