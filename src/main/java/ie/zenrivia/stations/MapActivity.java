/*
 * Hosts the station map by setting the title, layout and toolbar as action bar, then, when the
 * launching intent has extras, putting a map fragment built from its "stations" list into the
 * content frame.
 */
package ie.zenrivia.stations;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toolbar;

import ie.zenrivia.R;

/**
 * MapActivity display maps.
 */
public class MapActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Stations Map");
    setContentView(R.layout.activity_map);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setActionBar(toolbar);
    Bundle bundle = getIntent().getExtras();
    // Without extras the frame stays empty.
    if(bundle !=null) {
      StationMapFragment stationMapFragment = StationMapFragment.newInstance(bundle.
          <Parcelable>getParcelableArrayList("stations"));
      getFragmentManager().beginTransaction().replace(R.id.flMapContent, stationMapFragment, "StationMap").commit();
    }
  }
}
