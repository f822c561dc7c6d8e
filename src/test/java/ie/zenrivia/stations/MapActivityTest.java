package ie.zenrivia.stations;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import ie.zenrivia.R;
import ie.zenrivia.model.Station;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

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

    @Test
    public void showsTheFirstParcelledStation() {
        ArrayList<Station> stations = new ArrayList<>();
        stations.add(station(1, "Quay Street", 159.9, 149.9));
        stations.add(station(2, "Bridge Road", 161.9, 151.9));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putParcelableArrayListExtra("stations", stations);

        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();

        assertEquals("Quay Street", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }
}
