// Stand-in for the maps library's GoogleMapOptions: mapType and the d, h, g switches, which
// the stand-in map has nothing to apply to.
package com.google.android.gms.maps;

public class GoogleMapOptions {
    public GoogleMapOptions mapType(int mapType) {
        return this;
    }

    public GoogleMapOptions d(boolean enabled) {
        return this;
    }

    public GoogleMapOptions h(boolean enabled) {
        return this;
    }

    public GoogleMapOptions g(boolean enabled) {
        return this;
    }
}
