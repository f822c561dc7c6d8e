package ie.zenrivia.stations;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateViewTest {

    @After
    public void now() {
        DateView.calendar = null;
    }

    @Test
    public void labelsAndStalenessByAge() {
        DateView view = new DateView(RuntimeEnvironment.getApplication());
        // now is Wednesday 16 December 2026, noon
        DateView.calendar = new GregorianCalendar(2026, Calendar.DECEMBER, 16, 12, 0);
        Object[][] cases = {
                {16, 10, "Updated: Today", false},
                {15, 20, "Updated: Yesterday", false},
                {14, 20, "Updated: 1 day ago", false},
                {13, 11, "Updated: 3 days ago", false},
                {9, 13, "Updated: 6 days ago", false},
                {9, 11, "Updated: Dec 9, '26", true}};
        for (Object[] c : cases) {
            boolean stale = view.setDate(new GregorianCalendar(2026, Calendar.DECEMBER, (int) c[0], (int) c[1], 0).getTime());
            assertEquals(c[2], view.getText().toString());
            assertEquals(c[3], stale);
        }
    }
}
