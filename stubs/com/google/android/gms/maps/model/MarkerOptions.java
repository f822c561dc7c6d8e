// Stand-in for the maps library's MarkerOptions: position, title and icon.
package com.google.android.gms.maps.model;

/**
 * Public fields here; the library class has getters instead.
 */
public class MarkerOptions {
    public LatLng position;
    public String title;
    public BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(0f);

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
