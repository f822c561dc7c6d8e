// Stand-in for the maps library's Marker, shown by the stand-in map as a button: a(alpha) sets its
// opacity, a(tag) and b() set and get the object it carries, a() shows its title, which the
// button always does.
package com.google.android.gms.maps.model;

import android.view.View;

public class f {
    private final View view;
    private Object tag;

    public f(View view) {
        this.view = view;
    }

    public void a(float alpha) {
        view.setAlpha(alpha);
    }

    public void a(Object tag) {
        this.tag = tag;
    }

    public Object b() {
        return tag;
    }

    public void a() {
    }
}
