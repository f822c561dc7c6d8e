/*
 * Drives the main station list against the Harness server. It covers the nearby list, which loads
 * on the first location fix and again after a long enough move, and the watchlist fetched for the
 * saved login. It also covers each sort order and the permission request when location is not
 * granted. Harness.fix gives fixes by an offset in metres, as the comments in the tests trace.
 * Empty and failed loads show only as toasts, so several steps wait on the toast text.
 */
package ie.zenrivia.stations;

import static ie.zenrivia.Harness.prefs;
import static ie.zenrivia.Harness.texts;
import static ie.zenrivia.Harness.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ie.zenrivia.Harness;
import ie.zenrivia.MainActivity;
import ie.zenrivia.R;
import ie.zenrivia.stations.sort.StationSort.SortOrder;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationListTest {
    @Rule
    public final Harness server = new Harness();

    private static ViewGroup list(MainActivity activity) {
        return activity.findViewById(R.id.list);
    }

    /**
     * Looked up by its "StationList" tag so its refresh and sort methods can be called directly.
     */
    private static StationListFragment fragment(MainActivity activity) {
        return (StationListFragment) activity.getFragmentManager().findFragmentByTag("StationList");
    }

    @Test
    public void nearbyLoadsOnTheFirstFixAndAgainOnlyAfterMovingOver2500m() throws Exception {
        MainActivity activity = Harness.startApp().get();
        // Before any fix the wait message is visible; the first fix hides it with GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_location_wait).getVisibility());

        Harness.fix(0);
        waitFor(() -> texts(list(activity), R.id.name).size() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_location_wait).getVisibility());
        View quay = list(activity).getChildAt(1);
        assertEquals(asList("Quay Street Service Station", "12 Quay Street, Claddagh", "Galway", "159.9", "151.9", "57m"),
                asList(Harness.text(quay, R.id.name), Harness.text(quay, R.id.address), Harness.text(quay, R.id.county),
                        Harness.text(quay, R.id.activePrice), Harness.text(quay, R.id.secondaryPrice),
                        Harness.text(quay, R.id.distance)));
        assertEquals(View.VISIBLE, quay.findViewById(R.id.priceTrendBar).getVisibility());
        assertEquals(0.25f, quay.findViewById(R.id.logo).getAlpha(), 0f);
        // Eyre Square is on the watchlist that resuming loaded, and its petrol price is two weeks old
        waitFor(() -> prefs().getStringSet("watchlist", Collections.emptySet()).contains("2"));
        // The watchlist ids arrive after the rows are drawn, so the adapter is refreshed to redraw
        // the rows with the watchlist indicator.
        fragment(activity).adapter.refresh();
        waitFor(() -> list(activity).getChildAt(2).findViewById(R.id.watchlistIndicator).getVisibility() == View.VISIBLE);
        View eyre = list(activity).getChildAt(2);
        assertEquals(View.VISIBLE, eyre.findViewById(R.id.oldIndicator).getVisibility());
        // The first row shows no trend bar.
        assertEquals(View.INVISIBLE, list(activity).getChildAt(0).findViewById(R.id.priceTrendBar).getVisibility());

        // 1 km on: the same stations with new distances; the Docks are now outside the 1 km range
        Harness.fix(1000);
        // After a 1 km move the three rows stay and only their distances are recomputed from the
        // new fix.
        waitFor(() -> texts(list(activity), R.id.distance).equals(asList("1.37km", "945m", "696m")));
        assertEquals(3, list(activity).getChildCount());

        // 4 km from where the list was loaded: loaded again, and nothing is in range there
        Harness.fix(4000);
        // A reload with no stations in range is reported by a toast and empties the list.
        waitFor(() -> "No stations found nearby - try increasing the range setting.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(activity).getChildCount());

        // 4 km on again with the server out of reach: the spinner goes and the user is told
        try (ServerSocket closed = new ServerSocket(0)) {
            // The freed port has nothing listening, so the reload that follows fails.
            System.setProperty("api.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        Harness.fix(8000);
        waitFor(() -> "Unable to load stations - try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.station_list_spinner).getVisibility());
    }

    @Test
    public void watchlistShowsAndStoresTheUsersStations() {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> app = Harness.startApp();
        MainActivity activity = app.get();
        shadowOf(activity).clickMenuItem(R.id.action_watchlist);
        waitFor(() -> texts(list(activity), R.id.name).equals(asList("Eyre Square Fuel Stop", "Ballybrit Motorway Services")));
        // The header names the view and the preferred fuel.
        assertEquals("Watchlist - Petrol", Harness.text(activity.getWindow().getDecorView(), R.id.fuelTypeDescription));

        // resuming fetches the ids again
        prefs().edit().putStringSet("watchlist", new HashSet<>()).commit();
        app.pause().resume();
        // Resuming rewrites the emptied set with the ids 2 and 4.
        waitFor(() -> prefs().getStringSet("watchlist", Collections.emptySet()).equals(new HashSet<>(asList("2", "4"))));

        // Under another login the fetched watchlist is empty, so the refresh gives a toast instead
        // of rows.
        prefs().edit().putString("username", "newcomer").putString("password", "fresh-start").commit();
        fragment(activity).refreshList();
        waitFor(() -> "Your watchlist is empty.".equals(ShadowToast.getTextOfLatestToast()));
        // a location fix leaves the watchlist in place
        Harness.fix(0);
        // Runs the work posted to the main thread, so any reload the fix might start has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.station_list_spinner).getVisibility());
        assertEquals(0, list(activity).getChildCount());

        // Under the login sean, the watchlist holds only Quay Street.
        prefs().edit().putString("username", "sean").putString("password", "pump&go=1+2%").commit();
        fragment(activity).refreshList();
        waitFor(() -> texts(list(activity), R.id.name).equals(asList("Quay Street Service Station")));

        prefs().edit().remove("password").commit();
        fragment(activity).refreshList();
        // Without a password the toast is shown at once, with no wait.
        assertEquals("Invalid Credentials - Check login details", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachSortOrderOrdersTheRows() {
        // The order is set before start, so the first load is already ordered farthest first.
        prefs().edit().putString("list_station_order_type", "DISTANCE_FARTHEST").commit();
        MainActivity activity = Harness.startApp().get();
        Harness.fix(0);
        String docks = "Docks Road Garage", quay = "Quay Street Service Station", eyre = "Eyre Square Fuel Stop";
        waitFor(() -> texts(list(activity), R.id.name).equals(asList(docks, eyre, quay)));

        // Each sort order is paired with the rows it must give for the three stations near the
        // first fix.
        Object[][] orders = {
                {SortOrder.PRICE_LOW_TO_HIGH, asList(docks, quay, eyre)},
                {SortOrder.PRICE_HIGH_TO_LOW, asList(eyre, quay, docks)},
                {SortOrder.DISTANCE_NEAREST, asList(quay, eyre, docks)},
                {SortOrder.DISTANCE_FARTHEST, asList(docks, eyre, quay)},
                {SortOrder.AGE_NEWEST, asList(quay, docks, eyre)},
                {SortOrder.AGE_OLDEST, asList(eyre, docks, quay)}};
        for (Object[] order : orders) {
            fragment(activity).sortStations((SortOrder) order[0]);
            waitFor(() -> texts(list(activity), R.id.name).equals(order[1]));
        }
    }

    @Test
    public void withoutThePermissionTheListAsksForIt() {
        // The activity is built without Harness.startApp. The test expects the location permission
        // to be missing, so the first intent started is the system permission request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertTrue(asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
