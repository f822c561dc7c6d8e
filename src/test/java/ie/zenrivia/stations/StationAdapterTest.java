/*
 * Binds single rows of StationAdapter directly through createHolder and bindStation, without a
 * list on screen. It checks the distance text, which fuel's price, trend and age a row shows, the
 * faded look of old prices, and how a row with no brand is drawn. The static DateView.calendar is
 * cleared before each test so that an earlier test cannot leave its day behind.
 */
package ie.zenrivia.stations;

import static org.junit.Assert.assertEquals;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.FrameLayout;

import ie.zenrivia.R;
import ie.zenrivia.model.Station;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationAdapterTest {
    private static final long DAY = 86_400_000L;

    @Before
    public void now() {
        DateView.calendar = null;
    }

    /**
     * Each row gets its own adapter holding only this station. The fuel type is set before
     * binding, and position 0 is bound into a fresh holder.
     */
    private static StationAdapter.StationViewHolder row(Station station, Station.FuelType fuel) {
        ArrayList<Station> stations = new ArrayList<>();
        stations.add(station);
        StationAdapter adapter = new StationAdapter(stations, null);
        adapter.setFuelType(fuel);
        StationAdapter.StationViewHolder holder = adapter.createHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindStation(holder, 0);
        return holder;
    }

    @Test
    public void distanceShowsMetresUpTo1kmThenTruncatedKilometres() {
        // Up to and including 1 km, the distance shows whole metres, cut down, so 0.4567 km shows
        // as 456m, not 457m. Above 1 km, kilometres are cut to two decimals, so 1.0625 shows as
        // 1.06km. At 1234.9 km no decimals are shown.
        double[] km = {0.4567, 1.0, 1.0625, 12.345, 1234.9};
        String[] shown = {"456m", "1000m", "1.06km", "12.34km", "1234km"};
        for (int i = 0; i < km.length; i++) {
            Station station = MapActivityTest.station(1, "A", 150.0, 140.0);
            station.setDistance(km[i]);
            assertEquals(shown[i], row(station, Station.FuelType.Petrol).distanceText.getText().toString());
        }
    }

    @Test
    public void theChosenFuelGivesTheActivePriceTrendAndAge() {
        Station station = MapActivityTest.station(1, "A", 150.0, 140.0);
        station.setDieselTrend(Station.Trend.UP);
        // With diesel eight days old, the diesel row fades its price to 0.6 and its icon to 0.4
        // and shows the old indicator. Petrol, dated now, does neither.
        station.setDieselDateUpdated(new Date(System.currentTimeMillis() - 8 * DAY));
        station.setPetrolTrend(Station.Trend.DOWN);

        StationAdapter.StationViewHolder diesel = row(station, Station.FuelType.Diesel);
        assertEquals("140.0", diesel.activePrice.getText().toString());
        assertEquals("150.0", diesel.secondaryPrice.getText().toString());
        int red = RuntimeEnvironment.getApplication().getColor(R.color.colorTrendUP);
        // An UP trend tints the icon with the trend-up colour. Petrol's DOWN trend below gives the
        // trend-down colour.
        assertEquals(new PorterDuffColorFilter(red, PorterDuff.Mode.SRC_ATOP), diesel.trendIcon.getColorFilter());
        assertEquals(0.6f, diesel.activePrice.getAlpha(), 0f);
        assertEquals(0.4f, diesel.trendIcon.getAlpha(), 0f);
        assertEquals(View.VISIBLE, diesel.oldIndicator.getVisibility());

        StationAdapter.StationViewHolder petrol = row(station, Station.FuelType.Petrol);
        int green = RuntimeEnvironment.getApplication().getColor(R.color.colorTrendDOWN);
        assertEquals(new PorterDuffColorFilter(green, PorterDuff.Mode.SRC_ATOP), petrol.trendIcon.getColorFilter());
        assertEquals(1.0f, petrol.activePrice.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, petrol.oldIndicator.getVisibility());
    }

    @Test
    public void aRowBoundToAStationWithNoBrandShowsNoBrandAndTheFadedIcon() {
        ArrayList<Station> stations = new ArrayList<>();
        stations.add(MapActivityTest.station(1, "A", 150.0, 140.0));
        stations.add(MapActivityTest.station(2, "B", 150.0, 140.0));
        stations.get(1).setBrand(null);
        StationAdapter adapter = new StationAdapter(stations, null);
        adapter.setFuelType(Station.FuelType.Petrol);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The used holder is bound to the branded station first, which shows that rebinding clears
        // the brand name rather than keeping the old one. The fresh holder shows the 0.25 logo
        // alpha for a station with no brand.
        StationAdapter.StationViewHolder fresh = adapter.createHolder(parent, 0), used = adapter.createHolder(parent, 0);
        adapter.bindStation(fresh, 1);
        adapter.bindStation(used, 0);
        adapter.bindStation(used, 1);
        assertEquals(0.25f, fresh.logo.getAlpha(), 0f);
        assertEquals("", used.brandName.getText().toString());
    }

    @Test
    public void pricesFadeFromSevenDaysOld() {
        Station station = MapActivityTest.station(1, "A", 150.0, 140.0);
        // Six days and 23 hours old is not yet old; seven days and one hour is.
        station.setPetrolDateUpdated(new Date(System.currentTimeMillis() - 6 * DAY - 23 * DAY / 24));
        assertEquals(View.INVISIBLE, row(station, Station.FuelType.Petrol).oldIndicator.getVisibility());
        station.setPetrolDateUpdated(new Date(System.currentTimeMillis() - 7 * DAY - DAY / 24));
        assertEquals(View.VISIBLE, row(station, Station.FuelType.Petrol).oldIndicator.getVisibility());
    }
}
