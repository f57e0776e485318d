/*
 * Holds a trip's dates, origin, destination, seat count and notes, plus a stored record with
 * depot, store, time span, coordinates, point and send states, amount, code and quantity. Each
 * getter returns its field unchanged, so unset strings come back null and unset numbers as 0.
 */
package app.model;

public final class TripInfo {
    public int tripId;
    public int count;
    public String notes;
    public String startDate;
    public String origin;
    public long duration;
    public String title;
    public String endDate;
    public String destination;
    public int seats;
    public int status;

    public final int getCount() {
        return count;
    }

    public final String getStartDate() {
        return startDate;
    }

    public final String getTitle() {
        return title;
    }

    public final String getEndDate() {
        return endDate;
    }

    public final String getDestination() {
        return destination;
    }

    public final int getSeats() {
        return seats;
    }

    public final String getNotes() {
        return notes;
    }

    public final String getOrigin() {
        return origin;
    }
    public int anbarId;
    public String date;
    /**
     * A long stamp kept beside the date string; nothing here keeps the two in step.
     */
    public long dateAddedLong;
    public String endTime;
    public int id;
    /**
     * lat and lng are strings, so getLat and getLng return text a caller must parse itself, and
     * null while unset.
     */
    public String lat;
    public String lng;
    public int pointState;
    public int sendState;
    public String startTime;
    public int storeId;
    public String time;
    /**
     * amount is an int while quantity is a double, so only quantity can hold fractions.
     */
    public int amount;
    public String code;
    public double quantity;

    public final int getAnbarId() {
        return anbarId;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final String getLat() {
        return lat;
    }

    public final String getLng() {
        return lng;
    }

    public final int getPointState() {
        return pointState;
    }
}
