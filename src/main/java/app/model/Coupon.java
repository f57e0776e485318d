/*
 * Plain holder for a coupon's code, description and date string, all public.
 */
package app.model;

public final class Coupon {
    public int id;
    public String code;
    public String description;
    public String date;

}
