/*
 * Plain holder for a contact's name, phone, email, branch and number, all public.
 */
package app.model;

public final class Contact {
    public int id;
    public String name;
    public String phone;
    public String email;
    public String branch;
    public String number;

}
