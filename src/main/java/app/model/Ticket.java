/*
 * Holds a ticket's seat, code, holder, gate and used flag, plus an accounting period record with
 * company, database name, finance number, person names and period flags.
 */
package app.model;

public final class Ticket {
    public int id;
    public int seat;
    public String code;
    public String holder;
    public String gate;
    public boolean used;
    public String accountingName;
    public boolean active;
    public int companyId;
    public String dbName;
    public int financeId;
    public String periodName;
    public String firstName;
    public String lastName;
    public boolean inPeriod;
}
