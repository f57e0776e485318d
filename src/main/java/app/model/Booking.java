package app.model;

import java.util.ArrayList;

/**
 * Fields are public and setters only store; total is not computed from price, taxRate and discount
 * here.
 */
public final class Booking {
    public int id;
    public int status;
    public String name;
    public String city;
    public String country;
    public String street;
    public String zip;
    public String phone;
    public String email;
    public int quantity;
    public double price;
    public String title;
    public String note;
    public int seats;
    public int rooms;
    public int nights;
    public double taxRate;
    public double discount;
    public double total;
    public int adults;
    public int children;
    public int infants;
    public String code;
    public double latitude;
    public double longitude;
    public int sequence;
    /**
     * seatsLeft is independent of seats; setSeats does not update it.
     */
    public int seatsLeft;
    public boolean paid;
    public int tier;
    public boolean refundable;
    public int fee;
    public int hours;
    public boolean cancelled;
    public String region;
    public double weightKg;
    public ArrayList items;

    public final String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this booking.
     */
    public final ArrayList getItems() {
        return items;
    }

    public final double getPrice() {
        return price;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final double getWeightKg() {
        return weightKg;
    }

    public final int getSeatsLeft() {
        return seatsLeft;
    }

    public final String getNote() {
        return note;
    }

    public final String getCode() {
        return code;
    }

    public final void setSeats(int seats) {
        this.seats = seats;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Keeps the caller's list reference; later changes to that list are visible here, and null is
     * accepted.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setHours(int hours) {
        this.hours = hours;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setDiscount(double discount) {
        this.discount = discount;
    }

    public final void setTotal(double total) {
        this.total = total;
    }

    public final void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public final void setAdults(int adults) {
        this.adults = adults;
    }
}
