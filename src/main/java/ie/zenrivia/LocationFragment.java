/*
 * Registers for location fixes when resumed and unregisters when paused. If fine location is not
 * granted, it asks for permission first and starts once the grant arrives while it is still
 * resumed. Each fix then passes through onLocationChanged before reaching the subclass hook.
 */
package ie.zenrivia;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * A fragment that follows the phone's location while it is resumed. Each fix is kept in
 * currentLocation, distances[0] is set to its distance in metres from previousLocation, and
 * onLocationUpdated() is called. Subclasses move previousLocation on when they need to.
 */
public abstract class LocationFragment extends Fragment implements LocationListener {
    /**
     * Both providers are registered when present, so their fixes arrive interleaved.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    protected Location currentLocation;
    protected Location previousLocation;
    /**
     * One element, so Location.distanceBetween writes only the distance; a longer array would also
     * receive bearings. Holds 0 until the first measurement.
     */
    protected final float[] distances = new float[1];

    protected abstract void onLocationUpdated();

    @Override
    public void onResume() {
        super.onResume();
        startUpdates();
    }

    private void startUpdates() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Updates are not started here; they start from onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            return;
        }
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            // requestLocationUpdates throws IllegalArgumentException for a provider the device
            // lacks, so each one is checked first.
            if (manager.getAllProviders().contains(provider)) {
                // Zero time and distance thresholds, so every fix is delivered.
                manager.requestLocationUpdates(provider, 0, 0, this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, fine location, is checked. The isResumed test keeps a grant that
        // arrives after onPause from registering updates that no later onPause would remove.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && isResumed()) {
            startUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        // With no previousLocation, distances keeps its earlier value.
        if (previousLocation != null) {
            Location.distanceBetween(previousLocation.getLatitude(), previousLocation.getLongitude(),
                    location.getLatitude(), location.getLongitude(), distances);
        }
        onLocationUpdated();
    }
}
