// Stand-in for the maps library's MarkerOptions: a(position), a(title), a(icon).
package com.google.android.gms.maps.model;

public class g {
    public LatLng position;
    public String title;
    public BitmapDescriptor icon = b_2.a(0f);

    public g a(LatLng position) {
        this.position = position;
        return this;
    }

    public g a(String title) {
        this.title = title;
        return this;
    }

    public g a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
