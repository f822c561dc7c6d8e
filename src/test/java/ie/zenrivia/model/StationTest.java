/*
 * Checks that a Station written to a Parcel and read back through CREATOR keeps every field,
 * features included. fields flattens a station into its getter values plus one string of its
 * features, so the two lists compare element by element.
 */
package ie.zenrivia.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StationTest {

    private static List<Object> fields(Station s) throws Exception {
        // features is read by reflection so that it takes part in the comparison.
        Field features = Station.class.getDeclaredField("features");
        features.setAccessible(true);
        StringBuilder listed = new StringBuilder();
        for (StationFeature f : (List<StationFeature>) features.get(s)) {
            // Each feature adds its name, feature and availability plus a space, so both order and
            // count matter.
            listed.append(f.name).append(f.feature).append(f.availability).append(' ');
        }
        return Arrays.asList(s.getId(), s.getLat(), s.getLng(), s.getName(), s.getBrand(), s.getAddr1(), s.getAddr2(),
                s.getPetrolPrice(), s.getDieselPrice(), s.getPetrolTrend(), s.getDieselTrend(), s.getPetrolDateUpdated(),
                s.getDieselDateUpdated(), s.getCounty(), s.getDistance(), listed.toString());
    }

    @Test
    public void parcelRoundTripKeepsEveryField() throws Exception {
        Station station = Station.create();
        station.setId(42);
        station.setLat(53.27);
        station.setLng(-9.05);
        station.setName("Name");
        station.setBrand("Brand");
        station.setAddr1("Street");
        station.setAddr2("Town");
        station.setPetrolPrice(159.9);
        station.setDieselPrice(149.9);
        station.setPetrolTrend(Station.Trend.UP);
        station.setDieselTrend(Station.Trend.NO_CHANGE);
        station.setPetrolDateUpdated("2026-12-16 17:40:05");
        station.setDieselDateUpdated("2026-12-01 08:00:00");
        station.setCounty("Galway");
        station.setDistance(1.25);
        station.addFeature("carWash", "yes");
        station.addFeature("hour24", "Unknown");

        Parcel parcel = Parcel.obtain();
        station.writeToParcel(parcel, 0);
        // Rewinds so CREATOR reads from the first byte written.
        parcel.setDataPosition(0);
        // Doubles compare exactly after boxing, so any rounding through the parcel fails here.
        assertEquals(fields(station), fields(Station.CREATOR.createFromParcel(parcel)));
    }
}
