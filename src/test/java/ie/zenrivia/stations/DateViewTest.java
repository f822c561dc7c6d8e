/*
 * Checks the "Updated:" label and the stale flag that DateView.setDate gives for dates a whole
 * number of days and milliseconds before today's local midnight. The static DateView.calendar is
 * set to a day long past, so the cases show that each call measures age from its own date and the
 * present day.
 */
package ie.zenrivia.stations;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateViewTest {

    /**
     * Clears the static calendar so the value planted in the test cannot carry over into other
     * tests run in the same process.
     */
    @After
    public void now() {
        DateView.calendar = null;
    }

    @Test
    public void labelsAndStalenessByAgeFromTheTimeOfEachDate() {
        DateView view = new DateView(RuntimeEnvironment.getApplication());
        // as if the first label had been drawn days ago, in a process that stayed alive since
        DateView.calendar = new GregorianCalendar(2026, Calendar.DECEMBER, 1, 12, 0);
        // Today's local midnight is the base that each case's date is counted back from.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long midnight = today.getTimeInMillis(), day = 86_400_000L;
        // dates as days and milliseconds before today's midnight
        Object[][] cases = {
                {0, 0, "Updated: Today", false},
                {0, 1, "Updated: Yesterday", false},
                {1, 1, "Updated: 1 day ago", false},
                {3, 0, "Updated: 3 days ago", false},
                {6, 0, "Updated: 6 days ago", false},
                {7, 0, null, true}};
        for (Object[] c : cases) {
            // Case {0, 1} is one millisecond before midnight and is labelled Yesterday. Case {1,
            // 1} is one day and a millisecond before midnight and is labelled 1 day ago.
            Date date = new Date(midnight - (int) c[0] * day - (int) c[1]);
            boolean stale = view.setDate(date);
            // A null label means the date is old enough for the absolute form. In that pattern, ''
            // prints one apostrophe before the two-digit year.
            assertEquals(c[2] != null ? c[2] : "Updated: " + new SimpleDateFormat("MMM d, ''yy").format(date),
                    view.getText().toString());
            assertEquals(c[3], stale);
        }
    }
}
