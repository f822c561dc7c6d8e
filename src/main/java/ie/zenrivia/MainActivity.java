/*
 * Keeps one StationListFragment, tagged StationList, at the bottom of the content area, with at
 * most one other screen over it on the back stack. The options menu switches the list between
 * nearby and watchlist, hands its stations to MapActivity, or opens the fill-up screen or
 * settings. Picking a station opens a PriceUpdateFragment seeded from the list. A saved price goes
 * back into the list, and a picked date goes to the FillupFragment found by its tag.
 */
package ie.zenrivia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.Toolbar;

import ie.zenrivia.model.Station;
import ie.zenrivia.stations.MapActivity;
import ie.zenrivia.stations.PriceUpdateFragment;
import ie.zenrivia.stations.StationListFragment;

import java.util.GregorianCalendar;

/**
 * The launcher: hosts the station list, and shows the price update and fill-up screens over it,
 * from which Back returns to the list.
 */
public class MainActivity extends Activity implements StationListFragment.OnListFragmentInteractionListener,
        PriceUpdateFragment.OnFragmentInteractionListener, PriceUpdateFragment.OnPriceUpdatedListener,
        DatePickerDialog.OnDateSetListener {

    private StationListFragment list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionBar((Toolbar) findViewById(R.id.toolbar));
        // After recreation the fragment manager has already restored the list under its tag, so it
        // is reused rather than added a second time.
        list = (StationListFragment) getFragmentManager().findFragmentByTag("StationList");
        if (list == null) {
            list = StationListFragment.newInstance(1);
            // No back-stack entry, because the list is the bottom screen.
            getFragmentManager().beginTransaction().replace(R.id.content, list, "StationList").commit();
        }
    }

    /** Shows a screen over the list, first returning to the list from any other. */
    private void show(Fragment fragment, String tag) {
        // Popping every entry (null name, inclusive) drops any earlier screen, so Back from the
        // new one lands on the list.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(R.id.content, fragment, tag).addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_nearby || id == R.id.action_watchlist) {
            list.mode = id == R.id.action_nearby ? StationListFragment.ListMode.NEARBY : StationListFragment.ListMode.WATCHLIST;
            // Returning to the list recreates its view, which refreshes it in the new mode.
            if (!getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                // Nothing was popped, so the list is already showing and has to be refreshed
                // directly.
                list.refreshList();
            }
        } else if (id == R.id.action_map) {
            startActivity(new Intent(this, MapActivity.class).putParcelableArrayListExtra("stations", list.getStations()));
        } else if (id == R.id.action_fillup) {
            show(new FillupFragment(), "Fillup");
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onStationSelected(Station station) {
        PriceUpdateFragment update = PriceUpdateFragment.newInstance(station, list.fuelType);
        // The price screen gets the list's fuel type and its current location.
        update.setLocation(list.currentLocation);
        show(update, "PriceUpdate");
    }

    @Override
    public void onPriceUpdated(Station station) {
        // The station is handed to the list before the pop returns to it.
        list.addStation(station);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only valid while the fill-up screen is shown under the tag Fillup; otherwise fillup is
        // null.
        FillupFragment fillup = (FillupFragment) getFragmentManager().findFragmentByTag("Fillup");
        // DatePicker and GregorianCalendar both count months from 0, so month passes through
        // unchanged: December arrives as 11.
        fillup.setFillupDate(new GregorianCalendar(year, month, dayOfMonth).getTime());
    }
}
