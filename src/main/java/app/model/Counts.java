/*
 * Groups int tallies: job totals by outcome with retries and a limit, and customer totals by visit
 * result. Every field starts at zero.
 */
package app.model;

public final class Counts {
    public int total;
    public int pending;
    public int done;
    public int failed;
    public int skipped;
    public int retries;
    public int limit;
    public int totalCustomers;
    public int visited;
    public int sold;
    public int notSold;
    public int returned;
    public int received;
    public int notVisited;

}
