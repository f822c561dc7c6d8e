/*
 * Shows a list of fuel stations in a RecyclerView: either those near the current location or those
 * on the user's server-side watchlist, priced for the fuel type saved in preferences.
 * LocationFragment supplies currentLocation, previousLocation and distances and calls
 * onLocationUpdated. loadNearbyStations sends a GET and loadWatchlist sends a credentialed POST;
 * each Volley reply is passed to parseStations with a StationHandler, and showStations refills the
 * stations list that the adapter was built with and sorts it. loadWatchlistFromServer runs on
 * every resume and adds the returned station ids to the "watchlist" string set in preferences. The
 * host must implement OnListFragmentInteractionListener, which is handed to the adapter for
 * station selection.
 */
package ie.zenrivia.stations;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import ie.zenrivia.LocationFragment;
import ie.zenrivia.R;
import ie.zenrivia.data.RequestManager;
import ie.zenrivia.model.Station;
import ie.zenrivia.parse.StationHandler;
import ie.zenrivia.stations.sort.StationSort.SortOrder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A fragment representing a list of Items.
 * <p />
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class StationListFragment extends LocationFragment{

    /**
     * NEARBY loads by location and needs a location fix; WATCHLIST loads by the stored credentials
     * and does not.
     */
    public enum ListMode{NEARBY,WATCHLIST};

    private AdView adView;

    //fragment members
    private OnListFragmentInteractionListener listener;
    /**
     * One column gives a linear list and more give a grid; the value comes from the "column-count"
     * argument read in onCreate.
     */
    private int columnCount = 1;
    /**
     * Created in onCreateView, so methods that use it directly, such as loadSortOrder,
     * getStations, sortStations and addStation, need the view to exist first.
     */
    protected StationAdapter adapter;
    private TextView fuelTypeView;
    private TextView locationWaitView;

    //control variables
    public ListMode mode = ListMode.NEARBY;
    /**
     * Public like mode, so a caller can change it and then call refreshList or updateTitle;
     * onCreate and onResume overwrite it from the "list_fuel_preference" setting.
     */
    public Station.FuelType fuelType = Station.FuelType.Petrol;

    //data
    protected ArrayList<Station> stations = new ArrayList<>();

    //spinner
    private ProgressBar loadingSpinner;

    /**
     * Reads the fuel type saved in preferences and turns it into the enum with valueOf, which
     * throws for a name that is not a FuelType constant.
     */
    private void loadFuelPreference(){
        String fuel = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("list_fuel_preference","");
        if(fuel!="") {
            fuelType = Station.FuelType.valueOf(fuel);
        }
    }

    private void loadSortOrder(){
        // Falls back to PRICE_LOW_TO_HIGH when nothing is stored; an unknown stored name makes
        // valueOf throw.
        SortOrder order = SortOrder.valueOf(PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("list_station_order_type",SortOrder.PRICE_LOW_TO_HIGH.toString()));
        adapter.setSortOrder(order);
    }

    private void storeWatchlist(String response, StationHandler sh){
        // The reply is displayed only in WATCHLIST mode, so a refresh in nearby mode updates the
        // stored ids without touching the visible list.
        ArrayList<Station> items = parseStations(response,sh,(mode==ListMode.WATCHLIST));
        Context context = getContext();
        if(context!=null && items!=null){
            // copy, the set returned by the preferences must not be modified
            Set<String> strings = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(context).getStringSet("watchlist",new HashSet<String>()));
            // Ids are only added, never removed, and the set drops duplicates, so stations taken
            // off the server watchlist stay in the local set.
            for(Station s:items){
                strings.add(""+s.getId());
            }
            // commit writes to storage before it returns.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("watchlist",strings).commit();
        }
    }

    /**
     * A null list leaves the current rows and the spinner as they are; an empty list clears the
     * rows and shows a mode-specific toast.
     */
    private void showStations(ArrayList<Station> items){

        //if items found, add to array and update list
        if(items!=null){
            // The list is refilled in place rather than replaced, because the same ArrayList
            // object was passed to the StationAdapter constructor.
            this.stations.clear();
            this.stations.addAll(items);
            adapter.updateDistances(currentLocation);
            // with no location yet, updateDistances neither sorts nor redraws the new rows
            adapter.applySorter();
            loadingSpinner.setVisibility(View.INVISIBLE);
            // The check runs on the refilled list, so it reflects what the server returned.
            if(stations.size()==0){
                if(mode==ListMode.NEARBY){
                    Toast.makeText(getActivity(),"No stations found nearby - try increasing the range setting.",Toast.LENGTH_LONG).show();
                }else if(mode==ListMode.WATCHLIST){
                    Toast.makeText(getActivity(),"Your watchlist is empty.",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Stores the column count as an argument so it is available again in onCreate when the
     * fragment is re-created.
     */
    public static StationListFragment newInstance(int columnCount) {
        StationListFragment fragment = new StationListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when LocationFragment has a new fix; the wait message is hidden because a location
     * now exists.
     */
    @Override
    protected void onLocationUpdated(){
        locationWaitView.setVisibility(View.GONE);
        // Only nearby mode reloads, and only when the list is empty or distances[0] is over 2500.
        // For example, five stations with distances[0] at 1000 just get new distances, while at
        // 3000 the list is fetched again.
        if(this.mode!=ListMode.NEARBY || (this.stations.size()!=0 && !(distances[0]>2500f))){
            adapter.updateDistances(currentLocation);
        }else{
            // Recording the reload point here makes later values of distances measure from where
            // this fetch was made.
            previousLocation = currentLocation;
            loadNearbyStations();
        }
    }

    /**
     * Builds the header as "<mode> - <fuel name>" from string resources; the local mode string
     * shadows the field.
     */
    public void updateTitle(){
        String mode = "Nearby";
        switch (this.mode){
            case NEARBY:
                mode = getString(R.string.mode_nearby);
                break;
            case WATCHLIST:
                mode = getString(R.string.mode_watchlist);
                break;
            default:
                break;
        }
        // A fuel type other than Petrol or Diesel leaves the header text unchanged.
        switch (this.fuelType){
            case Petrol:
                this.fuelTypeView.setText(mode+" - "+getString(R.string.label_fuelname_petrol));
                break;
            case Diesel:
                this.fuelTypeView.setText(mode+" - "+getString(R.string.label_fuelname_diesel));
                break;
        }
    }

    /**
     * Updates the header and reloads from the server for the current mode; call it after changing
     * mode or fuelType.
     */
    public void refreshList(){
        updateTitle();
        switch (this.mode){
            case NEARBY:
                loadNearbyStations();
                break;
            case WATCHLIST:
                loadWatchlist();
                // The watchlist does not need a location fix, so any pending "waiting for
                // location" message is hidden.
                this.locationWaitView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fetches the watchlist in the background without showing a spinner; missing credentials do
     * nothing, and errors are only logged.
     */
    public void loadWatchlistFromServer() {
        String username = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("username","");
        String password = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("password","");

        if (username.length()==0 || password.length()==0){

        }else{
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.fuelapp.example/api/androidAppv2/getStationsByWatchlist.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            StationHandler sh = new StationHandler();
                            // storeWatchlist also displays the stations when the fragment is in
                            // WATCHLIST mode.
                            storeWatchlist(response,sh);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("FuelApp", error.toString());
                        }
                    }
            ){
                @Override
                public byte[] getBody() {
                    // The credentials are read again when Volley builds the body, so the values
                    // used are the ones stored at send time.
                    String username = PreferenceManager.getDefaultSharedPreferences(StationListFragment.this.getActivity()).getString("username","");
                    String password = PreferenceManager.getDefaultSharedPreferences(StationListFragment.this.getActivity()).getString("password","");
                    String paramString = "username="+Uri.encode(username);
                    paramString+="&password="+Uri.encode(password);
                    return paramString.getBytes();
                }
            };
            RequestManager.getInstance(getActivity()).addToRequestQueue(postRequest);
        }
    }

    /**
     * Clears the list before checking the credentials, so the list stays empty when the
     * credentials are missing or the request fails.
     */
    public void loadWatchlist() {

        adapter.clear();

        String username = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("username","");
        String password = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("password","");

        // No request is sent without both a username and a password; the user only gets a toast.
        if (username.length()==0 || password.length()==0){
            Toast.makeText(getActivity(),"Invalid Credentials - Check login details",Toast.LENGTH_LONG).show();
        }else{

            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.fuelapp.example/api/androidAppv2/getStationsByWatchlist.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            StationHandler sh = new StationHandler();

                            // The parsed stations are displayed through storeWatchlist, which also
                            // hides the spinner through showStations while the mode is still
                            // WATCHLIST.
                            storeWatchlist(response,sh);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("FuelApp", error.toString());
                            // Hides the spinner and shows the generic load failure toast.
                            showLoadFailure();
                        }
                    }
            ){
                @Override
                public byte[] getBody() {
                    String paramString = "";
                    // If the fragment has lost its context by send time, the body is empty.
                    Context context = StationListFragment.this.getContext();
                    if (context!=null){

                        String username = PreferenceManager.getDefaultSharedPreferences(context).getString("username","");
                        String password = PreferenceManager.getDefaultSharedPreferences(context).getString("password","");
                        paramString += "username="+Uri.encode(username);
                        paramString+="&password="+Uri.encode(password);
                    }
                    return paramString.getBytes();
                }
            };
            // The spinner is shown before the request is queued; showStations or showLoadFailure
            // hides it again.
            loadingSpinner.setVisibility(View.VISIBLE);
            RequestManager.getInstance(getActivity()).addToRequestQueue(postRequest);
        }
    }

    /**
     * Without a location fix it only shows the wait message; onLocationUpdated calls this again
     * once a fix arrives and the list is still empty.
     */
    public void loadNearbyStations(){
        if(currentLocation!=null){
            double latitude = currentLocation.getLatitude();
            double longitude = currentLocation.getLongitude();

            adapter.clear();

            // The range is sent as the raw "list_preference_1" string, "1" when unset, next to the
            // current latitude and longitude.
            String url = "https://www.fuelapp.example/api/androidAppv2/getStationsByLocationAPI.php?latitude="+latitude+"&longitude="+longitude+"&maxDistance="+PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("list_preference_1","1");
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            StationHandler sh = new StationHandler();
                            // show is true, so a good reply fills the list and a parse failure
                            // shows the load failure toast.
                            parseStations(response,sh,true);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("FuelApp", error.toString());
                            showLoadFailure();
                        }
                    }
            );
            loadingSpinner.setVisibility(View.VISIBLE);
            RequestManager.getInstance(getActivity()).addToRequestQueue(request);
        }else{
            this.locationWaitView.setVisibility(View.VISIBLE);
        }
    }

    //Get list of all stations in the adapter
    public ArrayList<Station> getStations() {
        // Returns whatever the adapter reports, which may differ from the stations field after
        // adapter-side changes.
        return this.adapter.getStations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // columnCount is already set by onCreate, which runs before this method.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        adView = (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        fuelTypeView = (TextView) view.findViewById(R.id.fuelTypeDescription);
        // The adapter gets the same stations list that showStations refills and the host listener
        // from onAttach, so onAttach must have run first.
        adapter = new StationAdapter(stations, listener);
        adapter.setFuelType(fuelType);

        locationWaitView = (TextView) view.findViewById(R.id.tv_location_wait);
        recyclerView.setAdapter(adapter);

        loadingSpinner = (ProgressBar)view.findViewById(R.id.station_list_spinner);

        // Any exception while tinting the spinner is ignored, and the spinner keeps its default
        // colour.
        try{
            int colorFrom = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            loadingSpinner.getIndeterminateDrawable().setColorFilter(colorFrom, PorterDuff.Mode.SRC_IN);
        }catch (Exception e){}


        // The sort order is set before the first load, so stations that come back are sorted by
        // the saved preference.
        loadSortOrder();
        refreshList();

        // The superclass is called after this fragment's own views are set up and the first load
        // has started; its return value is discarded.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Parses a server XML reply into stations with the given handler. When show is true, it also
     * displays the result or reports a failure. On any parser, SAX or IO exception it returns a
     * new empty list, never null.
     */
    protected ArrayList<Station> parseStations(String xmlString, StationHandler sh, boolean show){
        InputStream is = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8));

        SAXParserFactory spf = SAXParserFactory.newInstance();
        // ItemHandler matches elements by localName, which only a namespace-aware parser reports
        spf.setNamespaceAware(true);
        try {
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            // do not resolve external entities in server responses
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // reader does not support these features
            }

            xr.setContentHandler(sh);

            xr.parse(new InputSource(is));

            // The cast expects getItems to return an ArrayList at run time; any other list type
            // throws ClassCastException, which is not among the exceptions caught below.
            ArrayList<Station> items = (ArrayList<Station>) sh.getItems();
            // Callers that only need the data, such as storeWatchlist outside watchlist mode, pass
            // false so the visible list stays as it is.
            if(show){
                this.showStations(items);
            }
            return items;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions; the spinner is hidden and a toast shown
        // only for callers that asked to display results.
        if(show){
            showLoadFailure();
        }
        return new ArrayList<>();
    }

    /**
     * Ends a load that failed, for both network errors and parse errors.
     */
    private void showLoadFailure(){
        loadingSpinner.setVisibility(View.INVISIBLE);
        Toast.makeText(getActivity(),"Unable to load stations - try again later",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the interface throws at once, because the
        // listener is passed to the adapter for station taps.
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Maps each listed SortOrder to the matching adapter method; a value not listed leaves the
     * order unchanged.
     */
    public void sortStations(SortOrder order){
        switch (order){
            case PRICE_LOW_TO_HIGH:
                adapter.sortByPriceAsc();
                break;
            case PRICE_HIGH_TO_LOW:
                adapter.sortByPriceDesc();
                break;
            case DISTANCE_NEAREST:
                adapter.sortByNearest();
                break;
            case DISTANCE_FARTHEST:
                adapter.sortByFarthest();
                break;
            case AGE_NEWEST:
                adapter.sortByNewest();
                break;
            case AGE_OLDEST:
                adapter.sortByOldest();
                break;
        }
    }

    public void addStation(Station station){
        // The adapter's updateStation handles the station, for example one whose price was just
        // edited elsewhere.
        adapter.updateStation(station);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Called through the adapter with the station the user picked from the list.
         */
        void onStationSelected(Station station);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments the count stays at 1, which gives a linear list.
            columnCount = getArguments().getInt("column-count");
        }
        // Read here so the fuel type is known before onCreateView builds the adapter and the
        // header.
        loadFuelPreference();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the setting on every resume makes a fuel type changed elsewhere take effect
        // when the fragment returns.
        loadFuelPreference();
        // Null only before the first onCreateView; otherwise the new fuel type and sort order are
        // pushed to the adapter and it is redrawn without a server reload.
        if(adapter!=null){
            adapter.setFuelType(fuelType);
            updateTitle();
            loadSortOrder();
            adapter.refresh();
        }
        // Runs on every resume in both modes, so the stored watchlist ids are refreshed even while
        // the nearby list is showing.
        loadWatchlistFromServer();
    }
}
