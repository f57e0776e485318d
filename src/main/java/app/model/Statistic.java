/*
 * Pairs a name with one double value, both public and unchecked.
 */
package app.model;

public final class Statistic {
    public String name;
    public double value;
}
