// Stand-in for the maps library's MapView. It draws no map (that would be a whole renderer): it
// lists the map's markers, each as a button showing its title in its colour, that the user can
// click. a(Bundle) create, a(callback) hands the map over, a() resume, c() pause, d() low memory.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MapView extends LinearLayout {
    private final c map = new c(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void a(Bundle savedInstanceState) {
    }

    public void a(e callback) {
        callback.a(map);
    }

    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}
