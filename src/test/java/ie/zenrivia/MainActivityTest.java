/*
 * Runs the app through MainActivity against the Harness server. The first test gives the phone a
 * fix and follows the list from nearby petrol prices to the watchlist, then to diesel after the
 * fuel preference changes and the activity pauses and resumes. The second leaves the fill-up
 * screen with the platform's Back, then opens settings and checks that every fuel and order value
 * offered parses as the enum the app reads it into.
 */
package ie.zenrivia;

import static ie.zenrivia.Harness.texts;
import static ie.zenrivia.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.widget.TextView;

import ie.zenrivia.model.Station;
import ie.zenrivia.stations.sort.StationSort.SortOrder;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Harness server = new Harness();

    @Test
    public void showsNearbyThenWatchlistThenDieselFirst() {
        ActivityController<MainActivity> app = Harness.startApp();
        MainActivity activity = app.get();
        // Nearby needs a location; the wait for three names covers the fetch that follows the fix.
        Harness.fix(0);
        waitFor(() -> texts(activity.findViewById(R.id.list), R.id.name).size() == 3);
        assertEquals("Nearby - Petrol", ((TextView) activity.findViewById(R.id.fuelTypeDescription)).getText().toString());
        // price low to high, by petrol
        assertEquals(Arrays.asList("Docks Road Garage", "Quay Street Service Station", "Eyre Square Fuel Stop"),
                texts(activity.findViewById(R.id.list), R.id.name));

        shadowOf(activity).clickMenuItem(R.id.action_watchlist);
        waitFor(() -> texts(activity.findViewById(R.id.list), R.id.name)
                .equals(Arrays.asList("Eyre Square Fuel Stop", "Ballybrit Motorway Services")));

        Harness.prefs().edit().putString("list_fuel_preference", "Diesel").commit();
        // Pausing and resuming is what lets the list pick up the changed preference.
        app.pause().resume();
        waitFor(() -> texts(activity.findViewById(R.id.list), R.id.activePrice)
                .equals(Arrays.asList("154.9", "156.9")));
        assertEquals("Watchlist - Diesel", ((TextView) activity.findViewById(R.id.fuelTypeDescription)).getText().toString());
    }

    @Test
    public void backReturnsToTheListAndSettingsHoldTheKeysTheAppReads() {
        MainActivity activity = Harness.startApp().get();
        shadowOf(activity).clickMenuItem(R.id.action_fillup);
        waitFor(() -> activity.findViewById(R.id.btn_save_fillup) != null);
        // the platform's own Back, which Robolectric's shadow replaces with finish()
        Shadow.directlyOn(activity, Activity.class, "onBackPressed");
        waitFor(() -> activity.findViewById(R.id.list) != null);

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        for (CharSequence fuel : ((ListPreference) settings.findPreference("list_fuel_preference")).getEntryValues()) {
            // valueOf throws IllegalArgumentException for any entry value that is not a constant
            // name, failing the test.
            Station.FuelType.valueOf(fuel.toString());
        }
        CharSequence[] orders = ((ListPreference) settings.findPreference("list_station_order_type")).getEntryValues();
        for (CharSequence order : orders) {
            SortOrder.valueOf(order.toString());
        }
        // Six entries, one for each SortOrder constant if none repeats.
        assertEquals(6, orders.length);
        assertEquals("1", ((EditTextPreference) settings.findPreference("list_preference_1")).getText());
        // demo is the username startApp stored.
        assertEquals("demo", ((EditTextPreference) settings.findPreference("username")).getText());
    }
}
