/*
 * Drives MainActivity's fill-up screen against the Harness server through the views a user
 * touches. openFillup waits for the screen and both demo vehicles; fill types the three amounts
 * and saves. The first test follows one fill-up for the Van from picking a date to the request
 * body, the server's stored totals and the totals shown after the refetch. The second checks that
 * bad numbers are refused at once, and that a fill-up under other credentials or with no vehicle
 * is refused.
 */
package ie.zenrivia;

import static ie.zenrivia.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FillupTest {
    @Rule
    public final Harness server = new Harness();

    private static final String VAN = "/api/getVehicles.php";

    private static MainActivity openFillup() {
        MainActivity activity = Harness.startApp().get();
        shadowOf(activity).clickMenuItem(R.id.action_fillup);
        // The fragment's view and its vehicle list both arrive after the menu click, so the wait
        // checks both.
        waitFor(() -> activity.findViewById(R.id.spinner_vehicle) != null
                && ((Spinner) activity.findViewById(R.id.spinner_vehicle)).getCount() == 2);
        return activity;
    }

    private static void fill(MainActivity activity, String spend, String price, String mileage) {
        ((EditText) activity.findViewById(R.id.tv_spend)).setText(spend);
        ((EditText) activity.findViewById(R.id.tv_price)).setText(price);
        ((EditText) activity.findViewById(R.id.tv_mileage)).setText(mileage);
        activity.findViewById(R.id.btn_save_fillup).performClick();
    }

    private static String text(MainActivity activity, int id) {
        // Searches the whole window, since the fragment's views sit inside the activity's decor
        // view.
        return Harness.text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void aFillupForTheSecondVehicleOnAPickedDateGrowsItsTotals() throws Exception {
        MainActivity activity = openFillup();
        Spinner vehicles = activity.findViewById(R.id.spinner_vehicle);
        assertEquals("Van", vehicles.getItemAtPosition(1));
        vehicles.setSelection(1);
        // The Van starts with no tracked totals.
        waitFor(() -> text(activity, R.id.tv_c_value).equals("0.0 litres"));
        assertEquals("€0.0", text(activity, R.id.tv_ts_value));
        assertEquals("0 miles", text(activity, R.id.tv_tm_value));

        activity.findViewById(R.id.input_date).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0: 11 is December, so the field shows 05/12/2026, day first.
        picker.updateDate(2026, 11, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity, R.id.input_date).equals("05/12/2026"));

        fill(activity, "50", "1.659", "420");
        FillupFragment fillup = (FillupFragment) activity.getFragmentManager().findFragmentByTag("Fillup");
        // litres is total divided by price, rounded to three places: 50 / 1.659 = 30.1386…, giving
        // 30.139. The date goes out as year-month-day.
        assertEquals("username=demo&password=demo-pass&vehicleId=12&date=2026-12-05&price=1.659&total=50.0&litres=30.139&milage=420",
                fillup.buildRequestBody());
        waitFor(() -> "Fill Submitted - Refreshing car data".equals(ShadowToast.getTextOfLatestToast()));
        // After the submit succeeds, all three inputs are empty.
        assertEquals("", text(activity, R.id.tv_spend) + text(activity, R.id.tv_price) + text(activity, R.id.tv_mileage));
        String totals = server.call(VAN, "username=demo&password=demo-pass");
        assertTrue(totals, totals.contains("TrackedDistance=\"420\" TrackedEuro=\"50.0\" TrackedLitres=\"30.139\""));
        // the screen shows the server's new totals once the vehicles are fetched again
        waitFor(() -> {
            // Set on every pass, so the check reads the Van's totals however the reloaded spinner
            // is selected.
            vehicles.setSelection(1);
            return text(activity, R.id.tv_c_value).equals("30.139 litres");
        });
        assertEquals("€50.0 420 miles", text(activity, R.id.tv_ts_value) + " " + text(activity, R.id.tv_tm_value));
    }

    @Test
    public void aValueThatIsNotANumberOrNotPositiveOrAVehicleOfAnotherUserOrNoVehicleIsRefused() throws Exception {
        MainActivity activity = openFillup();
        fill(activity, "fifty", "1.659", "420");
        // Read straight away: a non-number is refused before any request is sent.
        assertEquals("Error reading a number value - please check your inputs.", ShadowToast.getTextOfLatestToast());

        // a password with form characters still logs in
        Harness.prefs().edit().putString("username", "sean").putString("password", "pump&go=1+2%").commit();
        fill(activity, "50", "1.659", "420");
        // The spinner still lists the demo user's vehicles while sean is logged in, and this
        // submission is expected to fail.
        waitFor(() -> "Error submitting fill data - try again later".equals(ShadowToast.getTextOfLatestToast()));
        // The demo user's stored totals still include 655.20, so the refused fill-up left them in
        // place.
        assertTrue(server.call(VAN, "username=demo&password=demo-pass").contains("TrackedEuro=\"655.20\""));
        fill(activity, "50", "0", "420");
        // A price of 0 is refused like a non-number, before any request.
        assertEquals("Error reading a number value - please check your inputs.", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_fillup);
        // Reopening loads sean's vehicles; Runabout being selected shows that the login with &, =,
        // + and % in the password succeeded.
        waitFor(() -> activity.findViewById(R.id.spinner_vehicle) != null
                && "Runabout".equals(((Spinner) activity.findViewById(R.id.spinner_vehicle)).getSelectedItem()));

        Harness.prefs().edit().putString("username", "newcomer").putString("password", "fresh-start").commit();
        shadowOf(activity).clickMenuItem(R.id.action_fillup);
        waitFor(() -> activity.findViewById(R.id.spinner_vehicle) != null
                && ((Spinner) activity.findViewById(R.id.spinner_vehicle)).getAdapter() != null);
        fill(activity, "50", "1.659", "420");
        assertEquals("No vehicle selected - please check your vehicles.", ShadowToast.getTextOfLatestToast());
    }
}
