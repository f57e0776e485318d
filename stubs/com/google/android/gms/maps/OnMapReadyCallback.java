// Stand-in for Play services maps (com.google.android.gms:play-services-maps, not served here): hears that the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
