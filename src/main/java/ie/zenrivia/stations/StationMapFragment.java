/*
 * Shows stations, passed in as a parcelable list argument, as coloured markers on a map with a
 * summary panel for the chosen one. onCreate reads the list, onCreateView binds the panel views
 * and creates the MapView, and onActivityCreated requests the map, which arrives in onMapReady.
 * There markers are added with each Station as its tag, the camera moves to the first marker and
 * its summary is shown; tapping a marker fills the same panel through showStation. The fuel
 * preference in default shared preferences picks the price, trend and date that drive colours and
 * fading.
 */
package ie.zenrivia.stations;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ie.zenrivia.R;
import ie.zenrivia.model.Station;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * StationMapFragment fragment shows station maps with details.
 */
public class StationMapFragment extends Fragment implements OnMapReadyCallback {
  /**
   * Taken from the arguments bundle in onCreate; stays null when no arguments were set.
   */
  private List<Station> stations;
  private MapListener mapListener;
  public MapView mapView;
  /**
   * Panel views bound in onCreateView and filled by showStation; they stay null until the view has
   * been created.
   */
  public TextView brandName,stationName,address,county,activePrice,secondaryPrice,distance;
  public DateView updateTime;
  public ImageView priceTrendBar,logo,oldIndicator,watchlistIndicator;
  private AdView adView;

  /**
   * The "stations" key here must match the one read in onCreate.
   */
  public static StationMapFragment newInstance(ArrayList<Parcelable> stations) {
    StationMapFragment fragment = new StationMapFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList("stations", stations);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Chooses the unit by size: up to 1 is shown in whole metres (0.75 gives 750m), below 1000 with
   * two truncated decimals (12.345 gives 12.34km), and from 1000 up in whole kilometres.
   */
  private String formatDistance(double distance) {
    if (distance <= 1d) {
      return (int) (distance * 1000) + "m";
    } else if (distance < 1000d) {
      return formatDecimal(distance, 2) + "km";
    } else {
      return (int) distance + "km";
    }
  }

  private String formatDecimal(double decimal, int precision) {
    // helper is 10 to the power of precision, so precision 2 gives 100, and the fraction digits
    // come from scaling, truncating and keeping the last precision digits.
    int helper = (int) Math.pow(10, precision);
    int head = (int) decimal;
    // Example: 12.345 with helper 100 gives (int) 1234.5 = 1234, and 1234 % 100 = 34, so the
    // fraction is truncated, not rounded.
    int tail = (int) (Math.abs(decimal * helper)) % helper;
    // Keep the leading zeros of the fraction, e.g. 1.05 rather than 1.5.
    String tailText = String.valueOf(tail);
    // Example: 2.0625 gives tail (int) 206.25 % 100 = 6, padded to "06", so the text is 2.06.
    while (tailText.length() < precision) {
      tailText = "0" + tailText;
    }

    return String.valueOf(head) + String.valueOf('.') + tailText;
  }

  /**
   * Fades the marker to half opacity when the update date for the chosen fuel is at least 7 days
   * before now.
   */
  private void fadeStaleMarker(Marker marker, Station station, Calendar now, Station.FuelType fuelType) {
    Calendar updated = Calendar.getInstance();
    updated.setTime(station.getDieselDateUpdated());
    double daysSinceUpdate;
    // Any fuel type other than Petrol uses the diesel update date.
    if (fuelType == Station.FuelType.Petrol) {
      // The divisor is the int 86,400,000 ms per day, so the long difference is divided in whole
      // numbers before it becomes a double: 6.9 days gives 6 and keeps the marker opaque, while
      // 7.2 days gives 7 and fades it.
      daysSinceUpdate = (now.getTime().getTime() - station.getPetrolDateUpdated().getTime())
          / (1000 * 60 * 60 * 24);
    } else {
      daysSinceUpdate = (now.getTime().getTime() - station.getDieselDateUpdated().getTime())
          / (1000 * 60 * 60 * 24);
    }
    if (daysSinceUpdate >= 7) {
      marker.setAlpha(0.5f);
    }
  }

  /**
   * Fills the summary panel for one station. The stored fuel preference picks the main price, the
   * other price, the trend and the update date; a stored name that is not a FuelType constant
   * makes valueOf throw IllegalArgumentException.
   */
  private void showStation(Station s) {
    double price, priceOther = 0d;
    Station.Trend trend;
    Date dateTimeOfUpdate = null;

    SharedPreferences myPreferences =
        PreferenceManager.getDefaultSharedPreferences(getActivity());

    // Get Users FuelType preference.
    Station.FuelType fuel = Station.FuelType.valueOf(myPreferences
        .getString("list_fuel_preference", "Petrol"));

    // Populate the values with the correct data based on users fuel type selection preferences.
    trend = Station.Trend.NO_CHANGE;
    switch (fuel) {
      case Petrol:
        price = s.getPetrolPrice();
        priceOther = s.getDieselPrice();
        trend = s.getPetrolTrend();
        dateTimeOfUpdate = s.getPetrolDateUpdated();
        break;
      case Diesel:
        price = s.getDieselPrice();
        priceOther = s.getPetrolPrice();
        trend = s.getDieselTrend();
        dateTimeOfUpdate = s.getDieselDateUpdated();
        break;
      default:
        price = priceOther = 0d;
        trend = Station.Trend.NO_CHANGE;
    }
    // UP shows an up arrow and DOWN a down arrow, each tinted with its own colour. Anything else
    // hides the bar with INVISIBLE, so it keeps its space in the layout.
    switch (trend) {
      case UP:
        int red = ContextCompat.getColor(getContext(),R.color.colorTrendUP);
        priceTrendBar.setImageResource(R.drawable.arrow_up_bold);
        priceTrendBar.setColorFilter(red);
        priceTrendBar.setVisibility(View.VISIBLE);
        break;

      case DOWN:
        int green = ContextCompat.getColor(getContext(), R.color.colorTrendDOWN);
        priceTrendBar.setImageResource(R.drawable.arrow_down_bold);
        priceTrendBar.setColorFilter(green);
        priceTrendBar.setVisibility(View.VISIBLE);
        break;

      case NO_CHANGE:
      default:
        priceTrendBar.setVisibility(View.INVISIBLE);
    }

    stationName.setText(s.getName());
    address.setText(s.getAddr1() + ", " + s.getAddr2());
    county.setText(s.getCounty());
    // Prices use Java's default double to text form, so 1.5 prints as 1.5 with no padding to two
    // places.
    activePrice.setText(""+price);
    secondaryPrice.setText(""+priceOther);
    distance.setText(formatDistance(s.getDistance()));
    // setDate refreshes updateTime.daysSinceUpdate and its label, so it has to run before the fade
    // check below reads that field.
    updateTime.setDate(dateTimeOfUpdate);

    // Apply fading to any views that display stale information.
    if (updateTime.daysSinceUpdate < 7d) {
      priceTrendBar.setAlpha(1.0f);
      activePrice.setAlpha(1.0f);
      secondaryPrice.setAlpha(1.0f);
      oldIndicator.setVisibility(View.INVISIBLE);
    } else {
      // Seven or more days dims the prices and trend and shows the old data indicator. The other
      // branch restores full opacity, which is needed because the same views are reused for every
      // station tapped.
      priceTrendBar.setAlpha(0.4f);
      activePrice.setAlpha(0.6f);
      secondaryPrice.setAlpha(0.6f);
      oldIndicator.setVisibility(View.VISIBLE);
    }
    // With a null brand the name is cleared, and toLowerCase below throws into the catch, which
    // shows the launcher icon faded.
    if (s.getBrand() != null) {
      brandName.setText(s.getBrand());
    } else {
      brandName.setText("");
    }
    // Load Logo.
    try {
      // The drawable name is the brand lowercased with spaces turned into underscores, so a brand
      // "Foo Bar" looks up foo_bar among this package's drawables.
      int resID = getContext().getResources().getIdentifier(s.getBrand().
          toLowerCase().replace(" ", "_"), "drawable", getContext().getPackageName());
      // getIdentifier returns 0 when no drawable has that name, so the launcher icon is shown at
      // quarter opacity instead.
      if (resID != 0) {
        logo.setImageResource(resID);
        logo.setAlpha(1.0f);
      } else {
        logo.setImageResource(R.drawable.ic_launcher_web);
        logo.setAlpha(0.25f);
      }
    } catch (Exception e) {
      logo.setImageResource(R.drawable.ic_launcher_web);
      logo.setAlpha(0.25f);
    }
    // Update watchlist indicator.
    SharedPreferences pref =
        PreferenceManager.getDefaultSharedPreferences(getContext());
    // The watchlist is a set of station ids stored as strings, so the id is turned into text
    // before the lookup; a missing set counts as empty.
    Set<String> watchList = pref.getStringSet("watchlist",
        new HashSet<String>());
    if (watchList.contains(s.getId() + "")) {
      watchlistIndicator.setVisibility(View.VISIBLE);
    } else {
      watchlistIndicator.setVisibility(View.INVISIBLE);
    }
  }
  /**
   * Add a marker for each station.
   */
  private Marker addMarkers(GoogleMap map) {
    // Returns the first marker added, or null when the station list is empty.
    Station.Trend trend;
    float markerColour;
    Calendar now;
    Marker firstStation = null;
    // Get Users FuelType preference.
    Station.FuelType fuel;
    for (Station s : stations) {
      SharedPreferences myPreferences =
          PreferenceManager.getDefaultSharedPreferences(getActivity());

      // Get Users FuelType preference.
      fuel = Station.FuelType
          .valueOf(myPreferences.getString("list_fuel_preference",
              "Petrol"));

      // Colour markers so they match what the user is interested in.
      if (fuel == Station.FuelType.Petrol) {
        // Any fuel other than Petrol takes its colour from the diesel trend.
        trend = s.getPetrolTrend();
      } else {
        trend = s.getDieselTrend();
      }

      // Colour markers so they match what the user is interested in (marker hues in degrees).
      if (trend == Station.Trend.DOWN) {
        // Falling prices give green and rising prices red; no change or any other value gives
        // yellow.
        markerColour = BitmapDescriptorFactory.HUE_GREEN;
      } else if (trend == Station.Trend.UP) {
        markerColour = BitmapDescriptorFactory.HUE_RED;
      } else {
        markerColour = BitmapDescriptorFactory.HUE_YELLOW;
      }

      Marker marker = map
          .addMarker(new MarkerOptions()
              .position(new LatLng(s.getLat(), s.getLng())).title(s.getName())
              .icon(BitmapDescriptorFactory.defaultMarker(markerColour)));
      // The tag links the marker to its Station; onMarkerClick and onMapReady cast it back to
      // Station.
      marker.setTag(s);
      if (firstStation == null) {
        firstStation = marker;
      }
      // Apply some fading markers that display stale station information.
      now = Calendar.getInstance();
      fadeStaleMarker(marker, s, now, fuel);
    }
    return firstStation;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_station_map, container, false);
    // The ad is requested as soon as the layout is inflated, before the map is set up.
    adView = (AdView) view.findViewById(R.id.adView);

    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
    brandName = (TextView)view.findViewById(R.id.brandName);
    stationName = (TextView) view.findViewById(R.id.name);
    address =  (TextView)view.findViewById(R.id.address);
    county = (TextView) view.findViewById(R.id.county);
    activePrice = (TextView)view.findViewById(R.id.activePrice);
    secondaryPrice = (TextView)view.findViewById(R.id.secondaryPrice);
    priceTrendBar = (ImageView)view.findViewById(R.id.priceTrendBar);
    distance = (TextView)view.findViewById(R.id.distance);
    updateTime = (DateView)view.findViewById(R.id.updateTime);
    logo = (ImageView)view.findViewById(R.id.logo);
    oldIndicator = (ImageView)view.findViewById(R.id.oldIndicator);
    watchlistIndicator = (ImageView)view.findViewById(R.id.watchlistIndicator);
    // MapView needs its own onCreate with the saved state before getMapAsync and the forwarded
    // lifecycle calls. A failure here only shows a short toast, and the view is still returned.
    mapView =  (MapView) view.findViewById(R.id.mapView_stations);
    try{
      mapView.onCreate(savedInstanceState);
    }catch (Exception e){
      Toast.makeText(getActivity(),"Google Maps Related Problem",Toast.LENGTH_SHORT).show();
    }
    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    GoogleMapOptions options = new GoogleMapOptions();
    // googleMap.setMyLocationEnabled(true) is called only when both fine and coarse location are granted.
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      googleMap.setMyLocationEnabled(true);
    }
    options.mapType(GoogleMap.MAP_TYPE_NORMAL)
        .d(true)
        .h(true)
        .g(true);

    // Capture marker clicks and show a mini summary.
    googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
      @Override
      public boolean onMarkerClick(Marker marker) {
        Station s = (Station) marker.getTag();
        showStation(s);
        // Returning false keeps the map's default marker behaviour, which shows the info window
        // and centres the camera, after the panel has been filled from the marker's Station.
        return false;
      }
    });

    // Add the markers to the map.
    Marker ms = addMarkers(googleMap);
    // With no stations there is no marker, so the camera and panel keep their defaults. Otherwise
    // the camera centres on the first station at zoom level 10 and its info window and summary are
    // shown.
    if (ms != null) {
      Station s = (Station) ms.getTag();

      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
          new LatLng(s.getLat(), s.getLng()), 10));
      ms.showInfoWindow();
      showStation((Station) ms.getTag());
    }
  }

  @Override
  /**
   * The basic lifecycle.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // addMarkers iterates this list, so it has to be set before onMapReady runs.
      stations = getArguments().getParcelableArrayList("stations");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    mapListener = null;
  }

  public interface MapListener {

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Requests the map asynchronously; this fragment's onMapReady receives it. It relies on
    // onCreateView having already bound mapView.
    mapView.getMapAsync(this);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // mapView is set only in onCreateView, so these checks skip forwarding when the view has not
    // been created.
    if (mapView != null) {
      mapView.onLowMemory();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mapView != null) {
      // Forwarding resume and pause keeps the MapView in step with the fragment's own lifecycle.
      mapView.onResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mapView != null) {
      mapView.onPause();
    }
  }
}
