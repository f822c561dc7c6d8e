/*
 * Shows a fuel fill-up form for the user's vehicles and posts entries to a web service.
 * onCreateView makes a FuelLog dated now, wires the views and calls fetchVehicles, whose XML reply
 * parseVehicles turns into the vehicles list behind the spinner; choosing an item sets
 * selectedVehicle and shows its tracked totals. The save button copies the inputs into
 * currentFillup and, when buildRequestBody yields a body, submitFillup posts it, with a SUCCESS
 * reply starting a fresh fetch. Both requests send the username and password from the default
 * shared preferences.
 */
package ie.zenrivia;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ie.zenrivia.data.FillupGraph;
import ie.zenrivia.data.RequestManager;
import ie.zenrivia.model.FuelLog;
import ie.zenrivia.model.Vehicle;
import ie.zenrivia.parse.VehicleHandler;
import ie.zenrivia.stations.DatePickerFragment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FillupFragment extends Fragment implements View.OnClickListener {

	private List<FuelLog> fillups;
	private FillupGraph usageGraph;
	/**
	 * Null until the spinner reports a selection, which needs a fetched list; onClick checks it
	 * before use.
	 */
	private Vehicle selectedVehicle;
	/**
	 * Replaced on each fetch reply and null when parsing fails; spinner positions index into it
	 * because the adapter is built from it in the same order.
	 */
	private List<Vehicle> vehicles;

	private EditText dateInput;
	private EditText spendInput;
	private EditText priceInput;
	private EditText mileageInput;

	private TextView costText;
	private TextView dateTimeText;
	private TextView litresText;
	private Button saveButton;

	private Spinner vehicleSpinner;

	/**
	 * The one FuelLog the form edits: dated in onCreateView, redated by setFillupDate, filled by
	 * onClick and read by buildRequestBody. It is kept after a successful submit, so its date
	 * carries over to the next entry.
	 */
	private FuelLog currentFillup;

	public FillupFragment () {
		super();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {


		// Inflate the layout for this fragment
		View layout = inflater.inflate(R.layout.fragment_fillup, container, false);

		// Create new fillup object
		currentFillup = new FuelLog();
		// Set the default date
		currentFillup.setDate(new Date());

		// ***** Vehicle Section *****
		vehicleSpinner = (Spinner) layout.findViewById(R.id.spinner_vehicle);
		// onItemSelected writes the tracked euro here, the tracked litres to litresText and the
		// distance with getMileKm to dateTimeText.
		costText = (TextView) layout.findViewById(R.id.tv_ts_value);
		dateTimeText = (TextView) layout.findViewById(R.id.tv_tm_value);
		litresText = (TextView) layout.findViewById(R.id.tv_c_value);

		// Fillup Section
		dateInput = (EditText) layout.findViewById(R.id.input_date);
		spendInput = (EditText) layout.findViewById(R.id.tv_spend);
		priceInput = (EditText) layout.findViewById(R.id.tv_price);
		mileageInput = (EditText) layout.findViewById(R.id.tv_mileage);
		saveButton = (Button) layout.findViewById(R.id.btn_save_fillup);

		usageGraph = (FillupGraph) layout.findViewById(R.id.graph_fuel_usage);

		// Set button listener
		saveButton.setOnClickListener(this);

		// Show the fillup date
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		// Shown as dd/MM/yyyy, while buildRequestBody sends the same date as yyyy-MM-dd.
		dateInput.setText(df.format(currentFillup.getDate()));

		// register on click listeners
		dateInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerFragment newFragment = new DatePickerFragment();
				newFragment.show(FillupFragment.this.getFragmentManager(), "PickDateDialog");
			}
		});

		vehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedVehicle = vehicles.get(position);
				fillups = null;

				costText.setText("€" + selectedVehicle.getTrackedEuro());
				litresText.setText(selectedVehicle.getTrackedLitres() + " litres");
				dateTimeText.setText(selectedVehicle.getTrackedDistance() + " " + selectedVehicle.getMileKm());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The request is asynchronous, so the layout returns with an empty spinner and no vehicle
		// selected.
		fetchVehicles();

		return layout;
	}


	/**
	 * On a reply, vehicles is replaced and the spinner rebuilt; a network error is only logged,
	 * leaving both as they were.
	 */
	private void fetchVehicles() {
		// Create a new Request object and launch it
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.fueltracker.example/api/androidAppv2/getVehicles.php",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						VehicleHandler vh = new VehicleHandler();
						vehicles = parseVehicles(response, vh);
						Log.d("FuelTracker", String.valueOf(vehicles));
						updateVehicleSpinner();
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Log any errors
				Log.d("FuelTracker", error.toString());
			}
		}){
			@Override
			public byte[] getBody() {
				// Read out existing login credentials to build request body
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FillupFragment.this.getActivity());
				// Missing keys give empty strings, so the request still goes out; Uri.encode
				// escapes & and = so a credential can't split the form fields.
				String user = prefs.getString("username", "");
				String pass = prefs.getString("password", "");
				String content = "username=" + Uri.encode(user);
				content += "&password=" + Uri.encode(pass);

				return content.getBytes();
			}
		};

		// Add request to queue
		RequestManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	private void submitFillup() {
		// Create a new Request object and launch it
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://fueltracker.example/api/androidAppv2/addFillup.php",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Matched ignoring case; any reply other than SUCCESS or ERROR, an empty
						// one included, is treated as a credentials failure.
						if(response.compareToIgnoreCase("SUCCESS") == 0) {
							Toast.makeText(getContext(), "Fill Submitted - Refreshing car data", Toast.LENGTH_LONG).show();
							// Only the three number inputs are cleared; the date and currentFillup
							// stay, and the vehicles are fetched again to reload the tracked
							// totals.
							spendInput.setText("");
							priceInput.setText("");
							mileageInput.setText("");
							fetchVehicles();
						}
						else {
							if (response.compareToIgnoreCase("ERROR") == 0) {
								Toast.makeText(getContext(), "Error submitting fill data - try again later", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(getContext(), "Invalid Credentials - please login", Toast.LENGTH_LONG).show();
							}
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Log any errors
				Log.d("FuelTracker", error.toString());
			}
		}){
			@Override
			public byte[] getBody() {
				// The body is rebuilt when the request is sent; onClick has already checked that
				// it is not null.
				return buildRequestBody().getBytes();
			}
		};

		// Add request to queue
		RequestManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	/**
	 * Each vehicle's nickname becomes one entry, in list order. getContext is null once the
	 * fragment is detached, so a late reply skips setting the adapter.
	 */
	private void updateVehicleSpinner(){
		ArrayList<String> vNames = new ArrayList<>();
		if(vehicles != null) {
			for (Vehicle v : vehicles) {
				vNames.add(v.getNickname());
			}
			// Convert array list to string array for spinner
			String[] array = new String[vehicles.size()];
			array = vNames.toArray(array);

			if(getContext() != null) {
				vehicleSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, array));
			}
		}
		else{
			if(getContext() != null) {
				vehicleSpinner.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, new String[0]));
			}
		}
		vehicleSpinner.invalidate();
	}

	/**
	 * Build the string to submit to the webpage, or null if no positive price is set
	 */
	public String buildRequestBody(){
		// Credentials come first; the fill-up fields are added only when getLitres is above zero,
		// otherwise the whole body, credentials included, is null.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String user = prefs.getString("username", "");
		String pass = prefs.getString("password", "");

		String content = "username=" + Uri.encode(user);
		content += "&password=" + Uri.encode(pass);

		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		// Locale.US gives a dot as decimal point plus comma grouping, and at most three fraction
		// digits are kept: 33.33333 is sent as 33.333 and 1234.5 as 1,234.5.
		NumberFormat formatDistance = NumberFormat.getInstance(Locale.US);
		formatDistance.setMaximumFractionDigits(3);
		String price;
		if(!(currentFillup.getLitres() <= 0)) {
			// getLitres holds the number typed into priceInput, so this divides the spend by it:
			// 40 spent at 1.25 gives 32.0, formatted as 32, which goes out as litres while 1.25
			// goes out as price.
			price = String.valueOf(currentFillup.getEuro() / currentFillup.getLitres());
			content += "&vehicleId=" + selectedVehicle.getVehicleId();
			content += "&date=" + formatDate.format(currentFillup.getDate());
			content += "&price=" + currentFillup.getLitres();
			content += "&total=" + currentFillup.getEuro();
			content += "&litres=" + formatDistance.format(Double.parseDouble(price));
			content += "&milage=" + currentFillup.getDistance();
		}
		else
			content = null;

		return content;
	}



	/**
	 * Parse the vehicles from the xml string, or return null if parsing fails
	 */
	protected ArrayList<Vehicle> parseVehicles(String message, VehicleHandler vh){
		// Convert string to stringstream
		InputStream is = new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8));


		// create instance of sax parser
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// ItemHandler matches elements by localName, which only a namespace-aware parser reports
		factory.setNamespaceAware(true);

		// Configuration, parse and read errors are all printed and end in the null return, so a
		// caller can't tell which step failed.
		try {
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();

			// Never load external entities
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// An empty source rather than null, since a null return lets the parser fall
					// back to opening the systemId itself.
					return new InputSource(new StringReader(""));
				}
			});

			// Register handler
			xmlReader.setContentHandler(vh);

			// parse the data
			xmlReader.parse(new InputSource(is));
			// getItems must give an ArrayList; any other list makes this cast throw
			// ClassCastException, which none of the catches handle.
			return (ArrayList<Vehicle>) vh.getItems();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores the date and shows it as dd/MM/yyyy; a FuelLog is made if none exists, but dateInput
	 * must already be set by onCreateView.
	 */
	public void setFillupDate(Date calDate) {
		// Update the fillup date
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		if(currentFillup == null) {
			currentFillup = new FuelLog();
		}

		currentFillup.setDate(calDate);
		dateInput.setText(df.format(calDate));
	}

	@Override
	public void onClick(View v) {
		// Empty or non-numeric spend or price text, or a mileage with a decimal point, throws
		// NumberFormatException before anything is stored, and the catch shows a toast.
		if (v.getId() == R.id.btn_save_fillup) {
			try {
				// Parse number fields and check valid input
				double euro = Double.parseDouble(spendInput.getText().toString());
				double price = Double.parseDouble(priceInput.getText().toString());
				int distance = Integer.parseInt(mileageInput.getText().toString());

				// Update current fillup object
				currentFillup.setEuro(euro);
				// The price input is kept as litres; buildRequestBody divides the spend by it.
				currentFillup.setLitres(price);
				currentFillup.setDistance(distance);
				// The values above are already stored when this returns, so they stay on
				// currentFillup for the next attempt.
				if (selectedVehicle == null) {
					Toast.makeText(getContext(), "No vehicle selected - please check your vehicles.", Toast.LENGTH_LONG).show();
					return;
				}
				currentFillup.setLogId(selectedVehicle.getVehicleId());

				// Submit fillup request, which has no body without a positive price
				if (buildRequestBody() == null) {
					// A zero or negative price gives a null body; throwing here reuses the
					// number-error toast instead of posting a request.
					throw new NumberFormatException("no positive price");
				}
				submitFillup();
			}
			catch (NumberFormatException e) {
				Toast.makeText(getContext(), "Error reading a number value - please check your inputs.", Toast.LENGTH_LONG).show();
			}
		}
	}

}
