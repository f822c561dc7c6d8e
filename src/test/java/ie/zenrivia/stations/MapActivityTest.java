/*
 * Drives MapActivity under Robolectric and checks the summary panel and the station markers. The
 * activity is started either with an intent carrying a "stations" parcelable list or from the
 * intent that the main list's map menu item starts. Markers are read as children of the
 * mapView_stations group, in the order the stations were passed. Their background colour follows
 * the preferred fuel's trend, and their alpha drops once that price is seven days old. The static
 * station() helper also builds stations for the other tests in this package.
 */
package ie.zenrivia.stations;

import static ie.zenrivia.Harness.texts;
import static ie.zenrivia.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ie.zenrivia.Harness;
import ie.zenrivia.MainActivity;
import ie.zenrivia.R;
import ie.zenrivia.model.Station;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    @Rule
    public final Harness server = new Harness();

    /**
     * Builds a station with both trends NO_CHANGE and both prices dated now, so a test only sets
     * what it checks. The brand is "Brand " followed by the id.
     */
    static Station station(int id, String name, double petrol, double diesel) {
        Station s = Station.create();
        s.setId(id);
        s.setName(name);
        s.setBrand("Brand " + id);
        s.setPetrolPrice(petrol);
        s.setDieselPrice(diesel);
        s.setPetrolTrend(Station.Trend.NO_CHANGE);
        s.setDieselTrend(Station.Trend.NO_CHANGE);
        s.setPetrolDateUpdated(new Date());
        s.setDieselDateUpdated(new Date());
        return s;
    }

    /**
     * setup() takes the activity through its start-up lifecycle to resumed and visible, using the
     * given intent.
     */
    private static MapActivity start(Intent intent) {
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    /**
     * Wraps the stations in an ArrayList, as putParcelableArrayListExtra requires, under the
     * "stations" key that the activity reads.
     */
    private static MapActivity start(Station... stations) {
        return start(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putParcelableArrayListExtra("stations", new ArrayList<>(Arrays.asList(stations))));
    }

    /**
     * Child i is the marker of the i-th station passed in, which the colour, alpha and text checks
     * rely on.
     */
    private static View marker(MapActivity map, int index) {
        return ((ViewGroup) map.findViewById(R.id.mapView_stations)).getChildAt(index);
    }

    private static int colour(MapActivity map, int index) {
        return ((ColorDrawable) marker(map, index).getBackground()).getColor();
    }

    @Test
    public void showsTheFirstParcelledStation() {
        MapActivity map = start(station(1, "Quay Street", 159.9, 149.9), station(2, "Bridge Road", 161.9, 151.9));
        assertEquals("Quay Street", ((TextView) map.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void clickingAMarkerOfTheListedStationsShowsItsSummary() {
        MainActivity activity = Harness.startApp().get();
        // A location fix at offset 0 lets the list load its three nearby stations before the map
        // is opened.
        Harness.fix(0);
        waitFor(() -> texts(activity.findViewById(R.id.list), R.id.name).size() == 3);
        shadowOf(activity).clickMenuItem(R.id.action_map);
        // The menu item only starts an intent. Starting MapActivity from that captured intent
        // shows that it receives the listed stations, with the first row's station shown in the
        // summary.
        MapActivity map = start(shadowOf(activity).getNextStartedActivity());
        assertEquals("Docks Road Garage", Harness.text(map.getWindow().getDecorView(), R.id.name));

        // Marker 1 is Quay Street, the list's second row, and 57m is its distance from the fix.
        marker(map, 1).performClick();
        View summary = map.getWindow().getDecorView();
        assertEquals(Arrays.asList("Quay Street Service Station", "Harbour Fuels", "12 Quay Street, Claddagh", "159.9", "151.9", "57m"),
                Arrays.asList(Harness.text(summary, R.id.name), Harness.text(summary, R.id.brandName),
                        Harness.text(summary, R.id.address), Harness.text(summary, R.id.activePrice),
                        Harness.text(summary, R.id.secondaryPrice), Harness.text(summary, R.id.distance)));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.priceTrendBar).getVisibility());
    }

    @Test
    public void markersAreColouredByThePreferredFuelsTrendAndFadedFromSevenDays() {
        Station up = station(1, "Up", 150, 140), down = station(2, "Down", 150, 140), same = station(3, "Same", 150, 140);
        up.setPetrolTrend(Station.Trend.UP);
        down.setPetrolTrend(Station.Trend.DOWN);
        same.setDieselTrend(Station.Trend.DOWN);
        // At seven days and a minute old, Up's marker fades to 0.5. Down, a minute short of seven
        // days, stays at full alpha.
        up.setPetrolDateUpdated(new Date(System.currentTimeMillis() - 7 * 86_400_000L - 60_000));
        down.setPetrolDateUpdated(new Date(System.currentTimeMillis() - 7 * 86_400_000L + 60_000));
        MapActivity map = start(up, down, same);
        // Up is red and Down is green from their petrol trends. Same is yellow even though its
        // diesel trend is DOWN, because petrol is preferred when no preference is saved.
        assertEquals(Arrays.asList(0xFFFF0000, 0xFF00FF00, 0xFFFFFF00), Arrays.asList(colour(map, 0), colour(map, 1), colour(map, 2)));
        assertEquals(Arrays.asList(0.5f, 1f, 1f), Arrays.asList(marker(map, 0).getAlpha(), marker(map, 1).getAlpha(), marker(map, 2).getAlpha()));
        assertEquals("Up", ((TextView) marker(map, 0)).getText().toString());
    }

    @Test
    public void aDieselPreferenceColoursAndSummarisesByDiesel() {
        // With Diesel preferred, the same station turns green from its diesel trend and shows the
        // diesel price as active and the petrol price as secondary.
        Harness.prefs().edit().putString("list_fuel_preference", "Diesel").commit();
        Station same = station(3, "Same", 150, 140);
        same.setDieselTrend(Station.Trend.DOWN);
        same.setPetrolTrend(Station.Trend.UP);
        MapActivity map = start(same);
        assertEquals(0xFF00FF00, colour(map, 0));
        assertEquals("140.0", Harness.text(map.getWindow().getDecorView(), R.id.activePrice));
        assertEquals("150.0", Harness.text(map.getWindow().getDecorView(), R.id.secondaryPrice));
    }
}
