// Stand-in for the maps library's camera update. The stand-in map has no camera to move.
package com.google.android.gms.maps;

public class CameraUpdate {
}
