/*
 * Holds one booking or sales factor row as public fields, most read and written directly and a few
 * through one-line getters and setters. getTotalCount sums the count of each element in items, and
 * every element there must be an Options instance. onFactorLoaded copies the stored columns into
 * the alias fields other code reads, so it must run after id, serverId, date, sum, offer, items
 * and the rest are filled; called earlier, it copies zeros and nulls. Only items feeds the row
 * sums; the typed options and kalaList lists are separate.
 */
package app.model;

import java.util.ArrayList;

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
    public int seatsLeft;
    public boolean paid;
    public int tier;
    public boolean refundable;
    public int fee;
    public int hours;
    public boolean cancelled;
    public String region;
    public double weightKg;
    /**
     * Raw list: getTotalCount and onFactorLoaded cast each element to Options, so any other
     * element type throws ClassCastException there, while a null list counts as no rows.
     */
    public ArrayList items;

    public final String getTitle() {
        return title;
    }

    public final ArrayList getItems() {
        // Returns the field's own reference, so a caller who adds to or removes from this list
        // changes what getTotalCount and onFactorLoaded see next.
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

    /** The factor-level discount, stored in the offer column. */
    public final double getDiscount() {
        // Reads offer; setDiscount writes the separate discount field, which this getter does not
        // read, so the two can hold different values.
        return offer;
    }

    public final int getReturnType() {
        // Reads returnFactorType directly rather than the returnType copy that onFactorLoaded
        // makes, so it gives the stored value even before that method runs.
        return returnFactorType;
    }

    /** An exit factor's customer balance before this factor. */
    public final double getFinalBalance() {
        // Returns moeinBeforeFactor as stored; no balance is computed here.
        return moeinBeforeFactor;
    }

    /** The summed count of the factor's rows. */
    public final double getTotalCount() {
        // Starts at zero, so a null or empty items list gives 0.0.
        double totalCount = 0;
        // The null check sits in the loop condition, so a null list ends the loop before any get
        // call instead of throwing. Example: two rows with counts 2 and 3.5 give 5.5.
        for (int i = 0; items != null && i < items.size(); i++) {
            // Each element is cast to Options; a row of another type throws ClassCastException and
            // no partial sum is returned.
            totalCount += ((Options) items.get(i)).count;
        }
        return totalCount;
    }

    /**
     * Called by DatabaseHelper.getFactors once a row is read: the factor list shows the stored
     * values under other names.
     */
    public final void onFactorLoaded() {
        factorId = id;
        sentNumber = serverId;
        // code and dateMobile both take the date string, so the factor's code becomes its date
        // text; a null date makes both null.
        code = date;
        ppl = customerName;
        // Overwrites status with confirmState, replacing anything set through setStatus before
        // this call.
        status = confirmState;
        // planQty is computed from items at this moment; rows added afterwards change it only if
        // this method runs again.
        planQty = getTotalCount();
        // Overwrites price with sum, so a value from setPrice before this call is lost;
        // totalAmount below takes the same sum.
        price = sum;
        // planTotal takes payable, while price and totalAmount take sum, so the list can show both
        // the raw and the payable amount.
        planTotal = payable;
        dateMobile = date;
        timeMobile = time;
        // the send reads the factor's own discount (its offer less the rows' offers) and sum
        totalAmount = sum;
        discountAmount = offer;
        // Example: a factor offer of 100 with row offers 30 and 20 leaves discountAmount at 50; a
        // null or empty items list leaves it equal to offer.
        for (int i = 0; items != null && i < items.size(); i++) discountAmount -= ((Options) items.get(i)).offer;
        returnType = returnFactorType;
        // desc is a copy taken now; later changes to description do not reach it until this method
        // runs again.
        desc = description;
        // a special return and an exit factor's return send the factor they return: its server id, as those
        // factors come from the server (another return's link is the local id of the sell it came with)
        if (specialReturn || fromExitFactor) factorSellId = linkedFactorId;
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
     * Stores the given list itself; null is accepted and makes the row sums zero.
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
    /**
     * The fields from here on hold the stored factor columns and the alias copies onFactorLoaded
     * fills; of them only returnReason has an initial value.
     */
    public String accuracy;
    public int anbarId;
    public double cash;
    public double cash2;
    public int confirmState;
    public int customerCode;
    public double customerGroup;
    public int customerId;
    public String customerName;
    public String date;
    public int delivered;
    public String delivery;
    public String deliveryOrder;
    public int depotId;
    public String description;
    public String deviceId;
    public double discountAmount;
    public int distributeId;
    public int driverId;
    public double dueDate;
    public String editStatus;
    public boolean edited;
    public int factorId;
    public String factorType;
    public boolean fromExitFactor;
    public String guid;
    public int hasLocation;
    public int hasLongitude;
    public boolean hasNoCredit;
    public boolean isDraft;
    public boolean isReturn;
    public double itemsTotal;
    public ArrayList kalas;
    public int kind;
    public double lat;
    public int linkedFactorId;
    public double lng;
    public double moeinBeforeFactor;
    public double netTotal;
    public double offer;
    public ArrayList<Options> options;
    public double paidAmount;
    public int parentId;
    public String payTime;
    public String payType;
    public double payable;
    public String paymentType;
    public int pointState;
    public String printState;
    public String reference;
    public int referenceId;
    public String referenceKey;
    public String referenceText;
    public String registryCode;
    public int returnFactorType;
    public String sendFlag;
    public boolean sendNow;
    public int sendState;
    public boolean sent;
    public int serverId;
    public String signature;
    public int source;
    public boolean special;
    public boolean specialReturn;
    public int state;
    public double sum;
    public double sumAddedValue;
    public double taxAmount;
    public double taxTotal;
    public String time;
    public String timestamp;
    public boolean tmp;
    public double totalAmount;
    public int type;
    public int userId;
    public double visitDate;
    public String visitDuration;
    public int visitorId;
    public ArrayList<Options> kalaList;
    public double rate;
    public double extraDiscount;
    public String image;
    public String dateMobile;
    public String timeMobile;
    public int duration;
    public String desc;
    public int serverFactorId;
    /**
     * Starts as an empty string, unlike the other String fields, which start null.
     */
    public String returnReason = "";
    public int factorSellId;
    public int relatedFactorId;
    public boolean relatedConfirmed;
    public boolean relatedSent;
    public int offFactorId;
    public boolean submitLocked;
    public int sentNumber;
    public String ppl;
    public double planQty;
    public double planTotal;
    public int goodsCount;
    public String goods;
    public boolean flagged;
    public int returnType;
    public int lockState;
    public int currencyMode;
    public ArrayList rows;
    public double sumPrice;
    public double sumDiscount;
    public double sumTax;
    public int returnState;

    /**
     * getVisitTime and getVisitDate return the raw time and date strings, the same ones
     * onFactorLoaded copies into timeMobile and dateMobile.
     */
    public final String getVisitTime() {
        return time;
    }

    public final String getVisitDuration() {
        return visitDuration;
    }

    public final String getVisitDate() {
        return date;
    }

    public final double getLat() {
        return lat;
    }

    public final double getLng() {
        return lng;
    }

    public final int getReturnFactorType() {
        return returnFactorType;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public final void setSumDiscount(double sumDiscount) {
        this.sumDiscount = sumDiscount;
    }

    public final void setSumTax(double sumTax) {
        this.sumTax = sumTax;
    }

    public final void setPayable(double payable) {
        this.payable = payable;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setConfirmState(int confirmState) {
        this.confirmState = confirmState;
    }

    public final void setReturnState(int returnState) {
        this.returnState = returnState;
    }
    public boolean independent;
    public boolean referenceRemoved;
}
