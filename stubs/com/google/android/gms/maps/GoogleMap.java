// Stand-in for the maps library's GoogleMap. addMarker adds a marker to its MapView as a button
// that runs the registered click listener; setOnMarkerClickListener registers it. There is no map
// to centre (moveCamera) and no location layer (setMyLocationEnabled).
package com.google.android.gms.maps;

import android.graphics.Color;
import android.widget.Button;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    private OnMarkerClickListener clickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        clickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
    }

    public Marker addMarker(MarkerOptions options) {
        Button button = new Button(view.getContext());
        button.setText(options.title);
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(Color.HSVToColor(new float[]{options.icon.hue, 1f, 1f}));
        final Marker marker = new Marker(button);
        button.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onMarkerClick(marker);
            }
        });
        view.addView(button);
        return marker;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
