/*
 * Immutable feature entry of a Station: the feature name as it appeared in the feed, its enum
 * constant and its availability. Only the name and availability are parcelled. The Parcel
 * constructor rederives the Feature constant by uppercasing the name, so the name must map to a
 * Feature constant or unparcelling throws.
 */
package ie.zenrivia.model;

import android.os.Parcel;
import android.os.Parcelable;

final public class StationFeature implements Parcelable {
    final public String name;
    final public Station.Availability availability;
    final public Station.Feature feature;

    // Constructor


    public StationFeature( Parcel source ) {
        name = source.readString();
        String availString = source.readString();
        availability = Station.Availability.valueOf( availString.toUpperCase() );
        feature = Station.Feature.valueOf( name.toUpperCase() );
    }

    /**
     * Package-private; Station.addFeature builds instances after resolving both enums.
     */
    StationFeature(Station.Feature feature, String name, Station.Availability availability) {
        this.feature = feature;
        this.name = name;
        this.availability = availability;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(availability.name());
    }

    public static final Parcelable.Creator<StationFeature> CREATOR = new Parcelable.Creator<StationFeature>() {
        @Override
        public StationFeature createFromParcel(Parcel source) {
            return new StationFeature(source);
        }

        @Override
        public StationFeature[] newArray(int size) {
            return new StationFeature[ size ];
        }
    };
}
