// Stand-in for the maps library's BitmapDescriptorFactory: a(hue) is a marker of that hue in degrees.
package com.google.android.gms.maps.model;

public class b_2 {
    public static BitmapDescriptor a(float hue) {
        return new BitmapDescriptor(hue);
    }
}
