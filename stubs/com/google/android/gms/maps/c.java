// Stand-in for the maps library's GoogleMap. a(options) adds a marker to its MapView as a button
// that runs the registered click listener; a(listener) registers it. There is no map to centre
// (a(update)) and no location layer (a(boolean)).
package com.google.android.gms.maps;

import android.graphics.Color;
import android.widget.Button;

import com.google.android.gms.maps.model.f;
import com.google.android.gms.maps.model.g;

public class c {
    private final MapView view;
    private a_2 clickListener;

    c(MapView view) {
        this.view = view;
    }

    public void a(boolean myLocationEnabled) {
    }

    public void a(a_2 listener) {
        clickListener = listener;
    }

    public void a(CameraUpdate update) {
    }

    public f a(g options) {
        Button button = new Button(view.getContext());
        button.setText(options.title);
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(Color.HSVToColor(new float[]{options.icon.hue, 1f, 1f}));
        final f marker = new f(button);
        button.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.a(marker);
            }
        });
        view.addView(button);
        return marker;
    }

    public interface a_2 {
        boolean a(f marker);
    }
}
