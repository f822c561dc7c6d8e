// Stand-in for the maps library's OnMapReadyCallback: onMapReady(map) is called with the ready map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
