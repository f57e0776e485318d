package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.Route;

/**
 * The shared Parcelable creator of the app's models; the index selects the type it builds. Route (15)
 * writes no fields, so it is rebuilt empty.
 */
public final class IndexedCreator implements Parcelable.Creator<Route> {
    public final int index;

    public IndexedCreator(int index) {
        this.index = index;
    }

    @Override
    public Route createFromParcel(Parcel source) {
        return new Route();
    }

    @Override
    public Route[] newArray(int size) {
        return new Route[size];
    }
}
