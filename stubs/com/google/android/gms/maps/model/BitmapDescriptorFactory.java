// Stand-in for the maps library's BitmapDescriptorFactory: defaultMarker(hue) is a marker of that
// hue in degrees.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
