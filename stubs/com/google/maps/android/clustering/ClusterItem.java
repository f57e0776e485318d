// Stand-in for android-maps-utils clustering (com.google.maps.android:android-maps-utils, usable only with the maps library, not served here): a point that the cluster manager shows.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
