package ie.zenrivia;

import static ie.zenrivia.Harness.texts;
import static ie.zenrivia.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Harness server = new Harness();

    @Test
    public void showsNearbyThenWatchlistThenDieselFirst() {
        ActivityController<MainActivity> app = Harness.startApp();
        MainActivity activity = app.get();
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
        app.pause().resume();
        waitFor(() -> texts(activity.findViewById(R.id.list), R.id.activePrice)
                .equals(Arrays.asList("154.9", "156.9")));
    }
}
