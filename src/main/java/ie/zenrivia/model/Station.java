/*
 * Models one fuel station as read from a station feed: location, name, brand, address, petrol and
 * diesel prices with their trends and update times, county, distances, status, phone number and a
 * list of features. StationHandler fills a new instance from XML attributes through create() and
 * the setters. Instances move between Android components as Parcels; writeToParcel and the Parcel
 * constructor share one field order, and parseTrend is reused to rebuild trends. Stations sort by
 * sortDistance through compareTo.
 */
package ie.zenrivia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import ie.zenrivia.parse.StationHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Station Model
 */
public class Station implements Parcelable , Comparable {
    /**
     * Shared by every instance: it parses feed update times written in this pattern, and it
     * formats dates to strings and back when parcelling.
     */
    protected static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public enum Availability {
        YES, NO, UNKNOWN
    }

    public enum Feature {
        STATUS, TOILETS, CARWASH, SHOP, HOTFOOD, SEATING, HOUR24, ATM, E85, DCI, PETROL, DIESEL, FUELWISE
    }

    public enum FuelType {
        Petrol, Diesel
    }

    public enum Trend {
        UP("up"), DOWN("down"), NO_CHANGE("");
        /**
         * String written to a Parcel for this trend. StationHandler.parseTrend maps "up" and
         * "down" back to their trends, and any other text, including the empty NO_CHANGE value,
         * back to NO_CHANGE.
         */
        public final String value;

        Trend( String val ) {
            value = val;
        }
    }

    /**
     * Initialised here so the Parcel constructor can read typed features straight into it and
     * addFeature never sees null.
     */
    private ArrayList<StationFeature> features = new ArrayList<StationFeature>();
    private int id;
    private double lat;
    private double lng;
    private String name;
    private String brand;
    private String addr1;
    private String addr2;
    private double petrolPrice;
    private double dieselPrice;
    private Station.Trend petrolTrend;
    private Station.Trend dieselTrend;
    private Date petrolDateUpdated;
    private Date dieselDateUpdated;
    private String county;
    private double distance;
    private int flags;
    private String status;
    /**
     * Key used by compareDistance. It is only assigned when unparcelling, so stations built by the
     * parser keep 0.0 and compare as equally distant.
     */
    private double sortDistance;
    private String phoneNumber;

    private Station() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. A date that fails to parse is left null rather than defaulted.
     */
    public Station(Parcel source) {
        id = source.readInt();
        lat = source.readDouble();
        lng = source.readDouble();
        name = source.readString();
        brand = source.readString();
        addr1 = source.readString();
        addr2 = source.readString();
        petrolPrice = source.readDouble();
        dieselPrice = source.readDouble();
        petrolTrend = StationHandler.parseTrend( source.readString() );
        dieselTrend = StationHandler.parseTrend( source.readString() );
        try {
            petrolDateUpdated = dateFormat.parse(source.readString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            dieselDateUpdated = dateFormat.parse(source.readString());
        } catch (ParseException e) {
            Log.e("Parcelable Error", "Error unparcelling Station: " + e.getMessage());
        }
        county = source.readString();
        distance = source.readDouble();
        flags = source.readInt();
        status = source.readString();
        sortDistance = source.readDouble();
        phoneNumber = source.readString();
        // Relies on the field initialiser having created the list before this body runs.
        source.readTypedList( features, StationFeature.CREATOR );
    }

    /**
     * Only way to get an empty instance other than unparcelling. Every field starts at its
     * default, so trends and dates stay null until set.
     */
    static public Station create() {
        return new Station();
    }

    public int compareDistance( Station rhs ) {
        // Scales the float difference by 10000 and rounds. For example, 1.25 against 1.20 gives
        // about 500, while gaps smaller than 0.00005 round to 0 and count as equal.
        return Math.round( (float)(getSortDistance() - rhs.getSortDistance()) * 10000.0f);
    }

    public void setPetrolPrice(double petrolPrice) {
        this.petrolPrice = petrolPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPetrolTrend(Trend trend) {
        petrolTrend = trend;
    }

    public void setPetrolDateUpdated(String formatedDate) {
        try {
            petrolDateUpdated = dateFormat.parse(formatedDate);
        } catch (ParseException e) {
            // Unparseable dates fall back to the current time
            petrolDateUpdated = new Date();
        }
    }

    /**
     * Uppercases both strings to find the enum constants, so "carWash" becomes CARWASH and "yes"
     * becomes YES. A name with no matching constant throws IllegalArgumentException. The feature
     * name is kept as given, because parcelling writes it.
     */
    public void addFeature(String featureName, String featureAvailability) {
        features.add( new StationFeature( Feature.valueOf( featureName.toUpperCase() ), featureName, Availability.valueOf( featureAvailability.toUpperCase() )));
    }

    public void setPetrolDateUpdated(Date petrolDateUpdated) {
        this.petrolDateUpdated = petrolDateUpdated;
    }

    public int getId() {
        return id;
    }

    public void setDieselDateUpdated(String dateValue) {
        try {
            dieselDateUpdated = dateFormat.parse(dateValue);
        } catch (ParseException e) {
            // Unparseable dates fall back to the current time
            dieselDateUpdated = new Date();
        }
    }

    public void setDieselDateUpdated(Date dieselDateUpdated) {
        this.dieselDateUpdated = dieselDateUpdated;
    }

    public void setDieselTrend(Trend trend) {
        dieselTrend = trend;
    }

    public double getPetrolPrice() {
        return petrolPrice;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getDieselPrice() {
        return dieselPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public Station.Trend getPetrolTrend() {
        return petrolTrend;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public Station.Trend getDieselTrend() {
        return dieselTrend;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public Date getPetrolDateUpdated() {
        return petrolDateUpdated;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public Date getDieselDateUpdated() {
        return dieselDateUpdated;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBrand() {
        return brand;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setDieselPrice(double dieselPrice) {
        this.dieselPrice = dieselPrice;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getAddr1() {
        return addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public String getCounty() {
        return county;
    }

    public double getDistance() {
        return distance;
    }

    public double getSortDistance() {
        return sortDistance;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a Station; the ordering comes from
        // compareDistance alone.
        return compareDistance( (Station) o);
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the feed id alone, so two snapshots of the same station with different
        // prices are equal. hashCode returns the same id so the two stay consistent.
        return (o instanceof Station) && (getId() == ((Station) o).getId());
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return brand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor. Trends go out as their value strings
        // and dates as dateFormat strings, so both trends and both dates must be set before
        // parcelling.
        dest.writeInt(id);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(name);
        dest.writeString(brand);
        dest.writeString(addr1);
        dest.writeString(addr2);
        dest.writeDouble(petrolPrice);
        dest.writeDouble(dieselPrice);
        dest.writeString(petrolTrend.value);
        dest.writeString(dieselTrend.value);
        dest.writeString(dateFormat.format(petrolDateUpdated));
        dest.writeString(dateFormat.format(dieselDateUpdated));
        dest.writeString(county);
        dest.writeDouble(distance);
        // The flags parameter shadows the field, so this. selects the stored value.
        dest.writeInt(this.flags);
        dest.writeString(status);
        dest.writeDouble(sortDistance);
        dest.writeString(phoneNumber);
        dest.writeTypedList( features );
    }

    /**
     * Android uses this to rebuild Stations, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel source) {
            return new Station(source);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };
}
