/*
 * Holds one vehicle: id, nickname, make, model, fuel type, size, year, a mileKm string and running
 * totals of litres, euro and distance. VehicleHandler creates an empty instance through create()
 * and fills it with setters. The object then moves between Android components as a Parcel, written
 * by writeToParcel and read back by the Parcel constructor in the same field order.
 */
package ie.zenrivia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Vehicle implements Parcelable {
    private int vehicleId;
    private String nickname;
    private String make;
    private String model;
    /**
     * Shares Station's FuelType, so Petrol and Diesel are the only possible values.
     */
    private Station.FuelType fuel;
    private double size;
    private int year;
    private String mileKm;
    /**
     * Running totals read from the feed; VehicleHandler turns an empty feed value into zero.
     */
    private double trackedLitres;
    private double trackedEuro;
    private int trackedDistance;

    static public Vehicle create() {
        return new Vehicle();
    }

    private Vehicle() {
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setFuel(Station.FuelType fuel) {
        this.fuel = fuel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setTrackedLitres(double trackedLitres) {
        this.trackedLitres = trackedLitres;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getNickname() {
        return nickname;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTrackedEuro(double trackedEuro) {
        this.trackedEuro = trackedEuro;
    }

    public void setTrackedDistance(int trackedDistance) {
        this.trackedDistance = trackedDistance;
    }

    public String getMileKm() {
        return mileKm;
    }

    public void setMileKm(String mileKm) {
        this.mileKm = mileKm;
    }

    public double getTrackedLitres() {
        return trackedLitres;
    }

    public double getTrackedEuro() {
        return trackedEuro;
    }

    public int getTrackedDistance() {
        return trackedDistance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. The fuel type comes back through valueOf on
     * its enum name, so "Diesel" restores Diesel.
     */
    public Vehicle(Parcel source) {
        vehicleId = source.readInt();
        nickname = source.readString();
        make = source.readString();
        model = source.readString();
        fuel = Station.FuelType.valueOf( source.readString() );
        size = source.readDouble();
        year = source.readInt();
        mileKm = source.readString();
        trackedLitres = source.readDouble();
        trackedEuro = source.readDouble();
        trackedDistance = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vehicleId);
        dest.writeString(nickname);
        dest.writeString(make);
        dest.writeString(model);
        // Fuel must be set before parcelling, since name() is called on it.
        dest.writeString(fuel.name());
        dest.writeDouble(size);
        dest.writeInt(year);
        dest.writeString(mileKm);
        dest.writeDouble(trackedLitres);
        dest.writeDouble(trackedEuro);
        dest.writeInt(trackedDistance);
    }

    /**
     * Android uses this to rebuild Vehicles, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel source) {
            return new Vehicle(source);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
}
