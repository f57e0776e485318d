/*
 * Plain holder for an id, a name and an active flag that may be null.
 */
package app.db;

public final class Record {
     public int id;
     public String name;
     public Boolean active;


}
