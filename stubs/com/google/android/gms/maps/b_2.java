// Stand-in for the maps library's CameraUpdateFactory: a(position, zoom) is a camera move there.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {
    public static CameraUpdate a(LatLng position, float zoom) {
        return new CameraUpdate();
    }
}
