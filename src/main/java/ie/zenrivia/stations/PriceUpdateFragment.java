/*
 * Lets the user step one fuel price of a station up or down digit by digit and post the new value
 * to the price update API. newInstance stores the station and fuel type as arguments, onCreate
 * reads them back, and onCreateView binds the views and shows the current price. Each arrow click
 * reads the four digit views as a price in tenths, shifts it, writes it into the station with a
 * new update date and redraws it. The update button checks the stored credentials, swaps itself
 * for a spinner and queues a POST. Each response or error brings the button back, and a success is
 * logged and reported to the host through OnPriceUpdatedListener.
 */
package ie.zenrivia.stations;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import ie.zenrivia.R;
import ie.zenrivia.data.RequestManager;
import ie.zenrivia.model.Station;

import java.util.Date;
import java.util.Locale;

/**
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PriceUpdateFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PriceUpdateFragment extends Fragment implements View.OnClickListener{

    //ALL INCLUDED VIEWS
    private ImageButton upHundredsButton;
    private ImageButton upTensButton;
    private ImageButton upUnitsButton;
    private ImageButton upPenceButton;
    private ImageButton downHundredsButton;
    private ImageButton downTensButton;
    private ImageButton downUnitsButton;
    private ImageButton downPenceButton;
    private TextView priceTensView;
    private TextView priceUnitsView;
    private TextView pricePenceView;
    private TextView priceHundredsView;
    private Button updateButton;
    private ProgressBar submitSpinner;

    //local members
    private OnFragmentInteractionListener listener;
    /**
     * Set in onAttach from the host activity and called with the edited station after the server
     * answers "success".
     */
    private OnPriceUpdatedListener priceUpdatedListener;
    /**
     * Unparcelled from the arguments in onCreate and changed in place by onClick, so
     * buildRequestBody sends whatever price the digit buttons last set.
     */
    private Station station;
    /**
     * Decides which of the station's two prices is shown, edited and sent; any value other than
     * Petrol is shown as diesel in onCreateView.
     */
    private Station.FuelType fuelType;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AppEventsLogger logger;
    /**
     * Stays null until setLocation is called, in which case buildRequestBody sends 0.0 for both
     * coordinates.
     */
    private Location location = null;

    //external access
    public void setLocation(Location location){
        this.location = location;
    }

    //Validate user credentials from preferences and submit volleyRequest to server
    private void submitUpdate(){
        // An empty username or password stops the submit with a toast and sends nothing.
        String username = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("username","");
        String password = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("password","");
        if (username.length()==0 || password.length()==0){
            Toast.makeText(getActivity(),"Invalid Credentials - Check login details",Toast.LENGTH_LONG).show();
        }else{
            // The button stays hidden until one of the two Volley callbacks in sendPriceUpdate
            // shows it again, so a second submit cannot be queued while one is in flight.
            updateButton.setVisibility(View.INVISIBLE);
            submitSpinner.setVisibility(View.VISIBLE);
            sendPriceUpdate();
        }
    }

    /**
     * The fuel type is stored by its string form so onCreate can turn it back into the enum with
     * valueOf.
     */
    public static PriceUpdateFragment newInstance(Station station, Station.FuelType fuelType) {
        PriceUpdateFragment fragment = new PriceUpdateFragment();
        Bundle args = new Bundle();
        args.putParcelable("Station",station);
        args.putString("UPDATE_TYPE",fuelType.toString());
        fragment.setArguments(args);
        return fragment;
    }

    //Shows the price in tenths, one digit per view; a price under 100.0 shows 0 in the first view
    private void showPrice(double price,TextView T,TextView U,TextView P,TextView H){
        // The price is held in tenths as a whole number and zero-padded to at least three digits,
        // so 45.5 becomes 455 and then "455", while 123.5 becomes 1235 and "1235".
        int n = (int)(10*price);
        char[] array = String.format(Locale.US,"%03d",n).toCharArray();
        // Three digits means the price is under 100.0: the first view gets the padding 0, so "455"
        // shows as 0, 4, 5, 5 across the four views.
        if (array.length==3){
            T.setText("0");
            for(int i=array.length-1;i>=0;i--){
                switch (i){
                    case 0:
                        U.setText(String.valueOf(array[i]));
                        break;
                    case 1:
                        P.setText(String.valueOf(array[i]));
                        break;
                    case 2:
                        H.setText(String.valueOf(array[i]));
                        break;
                    default:
                        break;
                }
            }
        }else{
            // Four digits fill the views in order, so "1235" shows 1, 2, 3, 5; with five or more
            // digits, only the first four are written because cases past 3 fall to default.
            for(int i=array.length-1;i>=0;i--){
                switch (i){
                    case 0:
                        T.setText(String.valueOf(array[i]));
                        break;
                    case 1:
                        U.setText(String.valueOf(array[i]));
                        break;
                    case 2:
                        P.setText(String.valueOf(array[i]));
                        break;
                    case 3:
                        H.setText(String.valueOf(array[i]));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds a form-encoded body from the stored credentials, the station id, the edited price,
     * the fuel type and the last known coordinates. It is called from getBody in sendPriceUpdate,
     * so it reads this state when Volley sends the request, not when it is queued.
     */
    public String buildRequestBody(){
        //build request body
        String username = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("username","");
        String password = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("password","");
        String requestBody = "username="+Uri.encode(username);
        requestBody+="&password="+Uri.encode(password);
        // The price starts as "999.9" and keeps that value for a fuel type other than Petrol or
        // Diesel.
        requestBody+="&stationID="+this.station.getId();

        String price = "999.9";
        switch (fuelType){
            case Petrol:
                price = String.valueOf(this.station.getPetrolPrice());
                break;
            case Diesel:
                price = String.valueOf(this.station.getDieselPrice());
                break;
            default:
                break;
        }
        //keep one digit after the decimal point
        int i = price.indexOf('.');
        // The end index lands one digit past the decimal point, so the price is cut, not rounded.
        // For "46.5" the point is at 2 and the end at 4, giving "46.5"; for "46.49999" it gives
        // "46.4".
        i+=2;
        if(i>price.length()+1){
            requestBody+="&Price="+price;
        }else{
            requestBody+="&Price="+price.substring(0,i);
        }

        requestBody+="&Type="+fuelType.toString();

        // With no location set, the server still gets lat and lng, each sent as 0.0.
        if(this.location != null){
            requestBody+= "&lat="+String.valueOf(location.getLatitude());
            requestBody+= "&lng="+String.valueOf(location.getLongitude());
        }else{
            requestBody+= "&lat="+String.valueOf(0.0);
            requestBody+= "&lng="+String.valueOf(0.0);
        }
        return requestBody;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_price_update, container,false);

        //include all button views
        upHundredsButton = (ImageButton) view.findViewById(R.id.upH);
        upTensButton = (ImageButton) view.findViewById(R.id.upT);
        upUnitsButton = (ImageButton) view.findViewById(R.id.upU);
        upPenceButton = (ImageButton) view.findViewById(R.id.upP);
        downHundredsButton = (ImageButton) view.findViewById(R.id.downH);
        downTensButton = (ImageButton) view.findViewById(R.id.downT);
        downUnitsButton = (ImageButton) view.findViewById(R.id.downU);
        downPenceButton = (ImageButton) view.findViewById(R.id.downP);

        //include all price views
        priceTensView = (TextView)view.findViewById(R.id.dieselPriceH);
        priceUnitsView = (TextView)view.findViewById(R.id.dieselPriceT);
        pricePenceView = (TextView)view.findViewById(R.id.dieselPriceU);
        priceHundredsView = (TextView)view.findViewById(R.id.dieselPriceP);

        //include other views
        TextView fuelType = (TextView)view.findViewById(R.id.updateHeader);
        submitSpinner = (ProgressBar)view.findViewById(R.id.submittingUpdateSpinner);
        updateButton = (Button)view.findViewById(R.id.updateButton);

        //set all listeners
        upHundredsButton.setOnClickListener(this);
        upTensButton.setOnClickListener(this);
        upUnitsButton.setOnClickListener(this);
        upPenceButton.setOnClickListener(this);
        downHundredsButton.setOnClickListener(this);
        downTensButton.setOnClickListener(this);
        downUnitsButton.setOnClickListener(this);
        downPenceButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        //load content
        if(this.fuelType==Station.FuelType.Petrol){
            // Both branches pass the four digit views in the same order that onClick later joins
            // them, so display and parsing agree.
            showPrice(station.getPetrolPrice(),priceTensView,priceUnitsView,pricePenceView,priceHundredsView);
            fuelType.setText(R.string.update_petrol_header);
        }else{
            showPrice(station.getDieselPrice(),priceTensView,priceUnitsView,pricePenceView,priceHundredsView);
            fuelType.setText(R.string.update_diesel_header);
        }
        // Any exception while tinting the spinner is swallowed, and the spinner keeps its default
        // colour.
        try{
            int colorFrom = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            submitSpinner.getIndeterminateDrawable().setColorFilter(colorFrom, PorterDuff.Mode.SRC_IN);
        }catch (Exception e){}
        return view;
    }

    /**
     * Posts the update through the shared RequestManager queue; the body is filled in later by
     * getBody, and the callbacks run after the network round trip.
     */
    public void sendPriceUpdate() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.fuelapp.example/api/androidAppv2/updatePriceAPI.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the reply "success", in any letter case, counts as an accepted
                        // update; "badlogin" gets its own message and any other text gets a
                        // generic one.
                        if(response.equalsIgnoreCase("success")){

                            Bundle params = new Bundle();
                            params.putInt("item_id", station.getId());
                            params.putString("item_name",station.getBrand());
                            params.putString("item_category",fuelType.toString());
                            mFirebaseAnalytics.logEvent("price_update", params);
                            logPriceUpdateEvent();

                            // The fragment may have been detached while the request was running,
                            // so the toast is skipped when there is no context.
                            Context context = PriceUpdateFragment.this.getContext();
                            if (context != null){
                                Toast.makeText(context,"Update Successful",Toast.LENGTH_LONG).show();
                            }
                            // The host receives the same station object that onClick changed, so
                            // it sees the new price and update date.
                            priceUpdatedListener.onPriceUpdated(station);
                        }else{
                            if(response.equalsIgnoreCase("badlogin")){
                                Context context = PriceUpdateFragment.this.getContext();
                                if (context != null){
                                    Toast.makeText(context,"Invalid Credentials - Check login details",Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Context context = PriceUpdateFragment.this.getContext();
                                if (context != null){
                                    Toast.makeText(context,"Unable to process update - try again later",Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        // Runs after every non-error reply, whatever its text, so the button comes
                        // back even when the server rejects the update.
                        updateButton.setVisibility(View.VISIBLE);
                        submitSpinner.setVisibility(View.INVISIBLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures land here instead of onResponse; the Volley
                        // error text is added to the toast.
                        Context context = PriceUpdateFragment.this.getContext();
                        if (context != null){
                            Toast.makeText(context,"Error processing update - "+error.toString(),Toast.LENGTH_LONG).show();
                        }
                        updateButton.setVisibility(View.VISIBLE);
                        submitSpinner.setVisibility(View.INVISIBLE);
                    }
                }
        ) {
            @Override
            public byte[] getBody() {
                // The body string is turned into bytes with the platform default charset.
                return PriceUpdateFragment.this.buildRequestBody().getBytes();
            }
        };
            RequestManager.getInstance(getActivity()).addToRequestQueue(postRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both listener interfaces. It is checked for
        // OnFragmentInteractionListener first, and attaching to any other context throws at once.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        if (context instanceof OnPriceUpdatedListener){
            priceUpdatedListener = (OnPriceUpdatedListener) context;
        }else{
            throw new RuntimeException(context.toString() + " must implement OnPriceUpdatedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, station and fuelType stay null; the fragment must be made through
        // newInstance before onCreateView reads the station.
        if (getArguments() != null) {
            station = getArguments().getParcelable("Station");
            String fueltypestring = getArguments().getString("UPDATE_TYPE");
            if (fueltypestring!=null){
                // valueOf accepts only a constant's name, so the round trip from newInstance works
                // only while FuelType's toString returns that name; any other string throws
                // IllegalArgumentException.
                fuelType = Station.FuelType.valueOf(fueltypestring);
            }
        }
        // Both loggers are made here and used only after a successful update, in the response
        // listener and in logPriceUpdateEvent.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        logger = AppEventsLogger.newLogger(getActivity());
    }

    /**
     * Records two named app events for every successful price update.
     */
    public void logPriceUpdateEvent(){
        logger.logEvent("ANDROID_PRICE_UPDATE");
        logger.logEvent("PRICE_UPDATE");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the interaction listener is cleared; priceUpdatedListener keeps the old host
        // reference.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        double price;
        // The update button submits; every other click comes from one of the eight arrow buttons.
        if(v.getId()==R.id.updateButton){
            submitUpdate();
        }else{
            // Joining the four digit texts gives the price in tenths as one number, so the views
            // showing 0, 4, 5, 5 read as 455, which is 45.5.
            price = Double.parseDouble(priceTensView.getText().toString()
                    +priceUnitsView.getText().toString()
                    +pricePenceView.getText().toString()
                    +priceHundredsView.getText().toString());
            // The four digit views hold values from 0 to 9999; a reading outside that range leaves
            // the click ignored.
            if(price<0 || price>=10000){
                return;
            }
            // Each step is a power of ten in tenths, from 1000 (100.0) down to 1 (0.1). For
            // example, 455 plus a units step of 10 is 465, which is shown as 46.5.
            if(v==upHundredsButton){
                price+=1000;
            }else if(v==upTensButton){
                price+=100;
            }else if(v==upUnitsButton){
                price+=10;
            }else if(v==upPenceButton){
                price+=1;
            }else if(v==downHundredsButton){
                price-=1000;
            }else if(v==downTensButton){
                price-=100;
            }else if(v==downUnitsButton){
                price-=10;
            }else if(v==downPenceButton){
                price-=1;
            }
            // A step that would leave the four-digit range is dropped without a message, so at
            // 0455 a hundreds-down step to -545 changes nothing.
            if(price>=0 && price<10000){
                if(fuelType== Station.FuelType.Petrol){
                    // The station is updated at once and stamped with the current time, before any
                    // submit, so the host's station object shows the edited price even if the
                    // update is never sent.
                    this.station.setPetrolPrice(price/10);
                    this.station.setPetrolDateUpdated(new Date());
                    showPrice(price/10,priceTensView,priceUnitsView,pricePenceView,priceHundredsView);
                }else{
                    this.station.setDieselPrice(price/10);
                    this.station.setDieselDateUpdated(new Date());
                    showPrice(price/10,priceTensView,priceUnitsView,pricePenceView,priceHundredsView);
                }
            }
        }
    }

    public interface OnFragmentInteractionListener {}

    public interface OnPriceUpdatedListener{
        void onPriceUpdated(Station station);
    }

}
