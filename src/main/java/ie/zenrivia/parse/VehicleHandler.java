/*
 * Turns each vehicle element of an XML feed into a Vehicle. It looks up every listed attribute
 * name and passes the value to applyField, which picks the setter by case-insensitive name.
 */
package ie.zenrivia.parse;

import ie.zenrivia.model.Station;
import ie.zenrivia.model.Vehicle;

import org.xml.sax.Attributes;

public class VehicleHandler extends ItemHandler {
    public VehicleHandler() {
        // getValue matches these names exactly, so their case must follow the feed.
        super("vehicle", new String[]{"ID", "Nickname", "Make", "Model", "Fuel", "Size", "Year", "MileKM", "TrackedLitres", "TrackedEuro", "TrackedDistance"});
    }

    public static void applyField(String attributeName, String attributeValue, Vehicle target) {
        if (attributeName.compareToIgnoreCase("ID") == 0) {
            // Integer.valueOf throws NumberFormatException on a missing or non-numeric ID, and the
            // same happens for Year.
            target.setVehicleId(Integer.valueOf(attributeValue));
        } else if (attributeName.compareToIgnoreCase("Nickname") == 0) {
            target.setNickname(attributeValue);
        } else if (attributeName.compareToIgnoreCase("Model") == 0) {
            target.setModel(attributeValue);
        } else if (attributeName.compareToIgnoreCase("Make") == 0) {
            target.setMake(attributeValue);
        } else if (attributeName.compareToIgnoreCase("Year") == 0) {
            target.setYear(Integer.valueOf(attributeValue));
        } else if (attributeName.compareToIgnoreCase("Size") == 0) {
            target.setSize(Double.valueOf(attributeValue));
        } else if (attributeName.compareToIgnoreCase("Fuel") == 0) {
            // Enum lookup is case-sensitive: only "Petrol" or "Diesel" succeed, and "petrol"
            // throws IllegalArgumentException.
            target.setFuel(Station.FuelType.valueOf(attributeValue));
        } else if (attributeName.compareToIgnoreCase("MileKM") == 0) {
            target.setMileKm(attributeValue);
        } else if (attributeName.compareToIgnoreCase("TrackedLitres") == 0) {
            // An empty string becomes 0.0, but an absent attribute gives null and length() then
            // throws NullPointerException. The same holds for TrackedEuro and TrackedDistance.
            if ( attributeValue.length() == 0) {
                target.setTrackedLitres(0.0);
            } else {
                target.setTrackedLitres(Double.parseDouble(attributeValue));
            }
        } else if (attributeName.compareToIgnoreCase("TrackedEuro") == 0) {
            if (attributeValue.length() == 0) {
                target.setTrackedEuro(0.0);
            } else {
                target.setTrackedEuro(Double.valueOf(attributeValue));
            }
        } else if (attributeName.compareToIgnoreCase("TrackedDistance") == 0) {
            if (attributeValue.length() == 0) {
                target.setTrackedDistance(0);
            } else {
                target.setTrackedDistance(Integer.valueOf(attributeValue));
            }
        }
    }

        @Override
    protected Object parseItem( Attributes attributes) {
        return parseVehicle( attributes );
    }

    protected Vehicle parseVehicle( Attributes attributes ) {
        // Fields are applied in list order. A throw from applyField abandons the whole vehicle and
        // propagates out of the SAX startElement callback.
        Vehicle retVal = Vehicle.create();
        for(String s : attributeNames) {
            String value = attributes.getValue(s);
            applyField(s, value, retVal);
        }
        return retVal;
    }
}
