/*
 * Drives the price-update screen that opens when a station is chosen. The screen has four digit
 * views with up and down buttons, and an update button that posts the price to the Harness server.
 * Tests read the shown price by joining the four digit views, then check the digit arithmetic and
 * its bounds and the request body built from the saved login. They also check the toasts and the
 * button and spinner state for a bad login, an unreachable server and missing credentials.
 */
package ie.zenrivia.stations;

import static ie.zenrivia.Harness.texts;
import static ie.zenrivia.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import ie.zenrivia.Harness;
import ie.zenrivia.MainActivity;
import ie.zenrivia.R;
import ie.zenrivia.model.Station;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PriceUpdateTest {
    @Rule
    public final Harness server = new Harness();

    /**
     * Read in this order, the four views give the price in tenths: 159.9 shows as "1599".
     */
    private static final int[] DIGITS = {R.id.dieselPriceH, R.id.dieselPriceT, R.id.dieselPriceU, R.id.dieselPriceP};

    private static String digits(MainActivity activity) {
        StringBuilder shown = new StringBuilder();
        for (int id : DIGITS) {
            shown.append(Harness.text(activity.getWindow().getDecorView(), id));
        }
        return shown.toString();
    }

    /**
     * Selecting the station swaps in the update fragment. Waiting for its button makes sure the
     * transaction has run before the fragment is looked up by its "PriceUpdate" tag.
     */
    private static PriceUpdateFragment open(MainActivity activity, Station station) {
        activity.onStationSelected(station);
        waitFor(() -> activity.findViewById(R.id.updateButton) != null);
        return (PriceUpdateFragment) activity.getFragmentManager().findFragmentByTag("PriceUpdate");
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void aRaisedPriceReachesTheListAndTheServer() throws Exception {
        MainActivity activity = Harness.startApp().get();
        Harness.fix(0);
        waitFor(() -> texts(activity.findViewById(R.id.list), R.id.name).size() == 3);
        ((ViewGroup) activity.findViewById(R.id.list)).getChildAt(1).performClick();
        waitFor(() -> activity.findViewById(R.id.updateButton) != null);
        // The list's row 1 is Quay Street at 159.9.
        assertEquals("1599", digits(activity));

        // Raising the last digit of 1599 carries into the other columns, giving 1600.
        click(activity, R.id.upP);
        assertEquals("1600", digits(activity));
        click(activity, R.id.updateButton);
        waitFor(() -> texts(activity.findViewById(R.id.list), R.id.activePrice).contains("160.0"));
        assertEquals("Update Successful", ShadowToast.getTextOfLatestToast());
        // Reloading the nearby stations from the server shows that it stored the new petrol price.
        assertTrue(server.call("/api/getStationsByLocationAPI.php?latitude=53.274&longitude=-9.049&maxDistance=0.1", null)
                .contains("petrolPrice=\"160.0\""));
        // A successful update writes one INFO line under "Measurement" and two app events, in this
        // order.
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("Measurement").get(0).type);
        assertTrue(ShadowLog.getLogsForTag("Measurement").get(0).msg.startsWith("price_update "));
        List<String> events = Arrays.asList(ShadowLog.getLogsForTag("AppEvents").get(0).msg,
                ShadowLog.getLogsForTag("AppEvents").get(1).msg);
        assertEquals(Arrays.asList("ANDROID_PRICE_UPDATE", "PRICE_UPDATE"), events);
    }

    @Test
    public void digitButtonsKeepThePriceFrom0To9999Tenths() {
        MainActivity activity = Harness.startApp().get();
        open(activity, MapActivityTest.station(1, "A", 100.0, 90.0));
        assertEquals("1000", digits(activity));
        // Taking a tenth from 1000 borrows through every column to give 0999.
        click(activity, R.id.downP);
        assertEquals("0999", digits(activity));
        // At 0999, a step down on the first column would go below zero, so nothing changes.
        click(activity, R.id.downH);
        assertEquals("0999", digits(activity));
        // 0999 raised in the second column is 1099, and then raised in the third is 1109. The next
        // three clicks take it to 1009, 2009 and 1999.
        click(activity, R.id.upT);
        click(activity, R.id.upU);
        assertEquals("1109", digits(activity));
        click(activity, R.id.downT);
        click(activity, R.id.upH);
        click(activity, R.id.downU);
        assertEquals("1999", digits(activity));

        activity.getFragmentManager().popBackStackImmediate();
        open(activity, MapActivityTest.station(2, "B", 999.9, 90.0));
        // 9999 is the top: raising the last digit leaves it there.
        click(activity, R.id.upP);
        assertEquals("9999", digits(activity));

        // a station with no price yet can be given one
        activity.getFragmentManager().popBackStackImmediate();
        // A zero price shows as 0000 and can be raised from there.
        open(activity, MapActivityTest.station(4, "D", 0.0, 90.0));
        assertEquals("0000", digits(activity));
        click(activity, R.id.upP);
        assertEquals("0001", digits(activity));
    }

    @Test
    public void theBodyCutsThePriceToOneDecimalEncodesTheLoginAndHasNoLocationAsZero() {
        MainActivity activity = Harness.startApp().get();
        // 159.94999 is sent as Price=159.9. The password's &, =, + and % are percent-encoded so
        // they cannot split the form fields, and with no location the coordinates are sent as 0.0.
        PriceUpdateFragment update = open(activity, MapActivityTest.station(3, "C", 159.94999, 90.0));
        Harness.prefs().edit().putString("username", "sean").putString("password", "pump&go=1+2%").commit();
        assertEquals("username=sean&password=pump%26go%3D1%2B2%25&stationID=3&Price=159.9&Type=Petrol&lat=0.0&lng=0.0",
                update.buildRequestBody());
        // The Harness server accepts the body built above.
        click(activity, R.id.updateButton);
        waitFor(() -> "Update Successful".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void badLoginUnreachableServerAndNoCredentials() throws Exception {
        MainActivity activity = Harness.startApp().get();
        open(activity, MapActivityTest.station(1, "A", 159.9, 150.0));
        // A wrong password gets the credentials toast and leaves the update button visible for
        // another try.
        Harness.prefs().edit().putString("password", "wrong").commit();
        click(activity, R.id.updateButton);
        waitFor(() -> "Invalid Credentials - Check login details".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.updateButton).getVisibility());

        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so the
        // next update fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        click(activity, R.id.updateButton);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Error processing update - "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.updateButton).getVisibility());

        Harness.prefs().edit().remove("password").commit();
        // Resetting stops the earlier credentials toast from passing the check below. No wait is
        // needed there, because with no password the toast is shown during the click.
        ShadowToast.reset();
        click(activity, R.id.updateButton);
        assertEquals("Invalid Credentials - Check login details", ShadowToast.getTextOfLatestToast());
        // The submitting spinner is not left showing after the refusal.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.submittingUpdateSpinner).getVisibility());
    }
}
