// Stand-in for the maps library's Marker, shown by the stand-in map as a button: setAlpha sets its
// opacity, setTag and getTag set and get the object it carries, showInfoWindow shows its title,
// which the button always does.
package com.google.android.gms.maps.model;

import android.view.View;

public class Marker {
    private final View view;
    private Object tag;

    public Marker(View view) {
        this.view = view;
    }

    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
    }
}
