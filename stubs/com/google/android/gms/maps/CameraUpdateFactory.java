// Stand-in for the maps library's CameraUpdateFactory: newLatLngZoom(position, zoom) is a camera
// move there.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng position, float zoom) {
        return new CameraUpdate();
    }
}
