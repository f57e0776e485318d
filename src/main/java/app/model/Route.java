/*
 * Holds a route summary and, in the same object, a visit advice record with customer, visitor,
 * date, time, location and duration. It implements Parcelable so Android can put it in Intents and
 * Bundles, creating instances through the shared CREATOR. onAdviceLoaded copies stored advice
 * fields into the route and display fields, so it must run after id, description, date, time and
 * visitDuration are filled.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Route implements Parcelable {
    // Shared creator; the argument selects which type it builds.
    public static final Parcelable.Creator<Route> CREATOR = new parcel.IndexedCreator(15);
    public int routeId;
    public int duration;
    public String name;
    public int code;
    public String label;
    public String subtitle;
    public long startTime;
    public long endTime;
    public int stopCount;
    public int pointCount;
    public int segments;
    public int version;
    public String summary;
    public String notes;
    public int rank;

    public final int getCode() {
        return code;
    }

    public final int getDuration() {
        return duration;
    }

    public final String getLabel() {
        return label;
    }

    public final String getName() {
        return name;
    }

    public final int getSegments() {
        return segments;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getNotes() {
        return notes;
    }

    public final int getRank() {
        return rank;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final int getPointCount() {
        return pointCount;
    }

    public final int getVersion() {
        return version;
    }

    public final int getStopCount() {
        return stopCount;
    }

    @Override
    public final int describeContents() {
        // 0 tells Android the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {}
    public int chance;
    public String comment;
    public int customerId;
    public String date;
    public String description;
    public String deviceId;
    public int distributedId;
    public int id;
    /**
     * lat, latitude, lng and longitude are kept as strings, so no number is parsed when they are
     * read.
     */
    public String lat;
    public String latitude;
    public String lng;
    public String longitude;
    public int pointState;
    public int rating;
    public int serverId;
    public String time;
    public long timestamp;
    public int userId;
    public int visitDuration;
    public int visitNumber;
    public int visitorId;
    public String groupName;
    public String visitorName;
    public String day;
    public int visitCount;
    public String message;

    public final int getCustomerId() {
        return customerId;
    }

    public final String getDescription() {
        return description;
    }

    public final int getChance() {
        return chance;
    }

    public final String getDate() {
        return date;
    }

    public final String getTime() {
        return time;
    }

    public final int getVisitorId() {
        return visitorId;
    }

    public final int getUserId() {
        return userId;
    }

    /**
     * Reads the distributedId field.
     */
    public final int getDistributeId() {
        return distributedId;
    }

    public final String getLat() {
        return lat;
    }

    public final String getLng() {
        return lng;
    }

    public final int getVisitDuration() {
        return visitDuration;
    }

    public final int getPointState() {
        return pointState;
    }

    /**
     * Called by DatabaseHelper.getVisitAdvices once a row is read: the visit advice list and its
     * send task read the stored values under other names.
     */
    public final void onAdviceLoaded() {
        // routeId and code both take the advice's int key, so it also shows as the route's code.
        routeId = id;
        code = id;
        groupName = description;
        // visitorName receives the date string and day the time string; the date and time fields
        // keep their own values.
        visitorName = date;
        day = time;
        // visitCount copies visitDuration: a stored duration of 15 gives a count of 15.
        visitCount = visitDuration;
    }
}
