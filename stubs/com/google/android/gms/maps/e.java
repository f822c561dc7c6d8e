// Stand-in for the maps library's OnMapReadyCallback: a(map) is called with the ready map.
package com.google.android.gms.maps;

public interface e {
    void a(c googleMap);
}
