/*
 * Map item that the Google Maps clustering library can group: it hands the library a fixed
 * position, a title and a snippet. The position is built once from latitude and longitude in the
 * constructor and cannot be replaced afterwards.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public final class Destination implements ClusterItem {
    public final LatLng position;
    public final String name;
    public final String address;

    public Destination(double latitude, double longitude, String name, String address) {
        position = new LatLng(latitude, longitude);
        this.name = name;
        this.address = address;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSnippet() {
        return address;
    }
}
