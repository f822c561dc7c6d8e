/*
 * Turns each station element of an XML feed into a Station. parseStation first looks up every name
 * in the list passed to ItemHandler and hands the value to applyField, which picks a setter by
 * case-insensitive name. It then looks up each featureKeys entry and adds a feature only when that
 * attribute is present. Station also uses parseTrend when unparcelling.
 */
package ie.zenrivia.parse;

import android.util.Log;

import ie.zenrivia.model.Station;

import org.xml.sax.Attributes;

public class StationHandler extends ItemHandler {
    /**
     * Feed attribute names for features. Each is uppercased into a Station.Feature constant, for
     * example carWash to CARWASH and FuelWise to FUELWISE.
     */
    private String[] featureKeys = new String[]{"toilets","carWash","shop","hotFood","seating","hour24","ATM","E85","DCI","petrol","diesel","FuelWise"};

    public StationHandler() {
        // Attributes.getValue matches these names exactly, so their case must follow the feed even
        // though applyField ignores case. "route" matches no branch in applyField and is ignored,
        // and the repeated "status" just sets the same value twice.
        super("station", new String[]{"ID", "lat", "lng", "name", "brand", "addr1", "addr2", "petrolPrice", "dieselPrice",
                "petrolTrend", "dieselTrend", "petrolDateUpdated", "dieselDateUpdated", "County", "Distance", "status", "phoneNumber", "route", "status"});
    }

    /**
     * Case-sensitive exact match: "up" and "down" map to their trends, and anything else, such as
     * "Up" or "", maps to NO_CHANGE. A null value throws NullPointerException.
     */
    static public Station.Trend parseTrend(String value) {
        // Be careful. Need to be mindful of strings that are not transformed in parsing
        return value.compareTo("up") == 0 ? Station.Trend.UP :
                value.compareTo("down") == 0 ? Station.Trend.DOWN :
                        Station.Trend.NO_CHANGE;
    }
    public void applyFeature (String featureName, String featureAvailability, Station target) {
        // A feature attribute missing from the element yields null here, so absent features are
        // skipped rather than added.
        if (featureName != null && featureAvailability != null) {
            target.addFeature(featureName, featureAvailability);
        }
    }
    @Override
    protected Object parseItem(Attributes attributes) {
        return parseStation(attributes);
    }

    /**
     * Missing attributes arrive as null. A null ID, coordinate or trend then throws, a missing
     * price falls back to 999.9 with a log entry, a null distance is skipped, and text fields are
     * stored as null.
     */
    public void applyField(String attributeName, String attributeValue, Station target) {
        double price;
        if (attributeName.compareToIgnoreCase("ID") == 0) {
            target.setId(Integer.parseInt(attributeValue));
        } else if (attributeName.compareToIgnoreCase("Lat") == 0) {
            target.setLat(Double.parseDouble(attributeValue));
        } else if (attributeName.compareToIgnoreCase("Lng") == 0) {
            target.setLng(Double.parseDouble(attributeValue));
        } else if (attributeName.compareToIgnoreCase("Name") == 0) {
            target.setName(attributeValue);
        } else if (attributeName.compareToIgnoreCase("addr1") == 0) {
            target.setAddr1(attributeValue);
        } else if (attributeName.compareToIgnoreCase("addr2") == 0) {
            target.setAddr2(attributeValue);
        } else if (attributeName.compareToIgnoreCase("petrolTrend") == 0) {
            target.setPetrolTrend(parseTrend(attributeValue));
        } else if (attributeName.compareToIgnoreCase("dieselDateUpdated") == 0) {
            target.setDieselDateUpdated(attributeValue);
        } else if (attributeName.compareToIgnoreCase("petrolDateUpdated") == 0) {
            target.setPetrolDateUpdated(attributeValue);
        } else if (attributeName.compareToIgnoreCase("petrolPrice") == 0) {
            // Sentinel price used when the attribute is missing or not a number. The catch covers
            // both NumberFormatException and the NullPointerException from a null value.
            price = 999.9;
            try {
                price = Double.parseDouble(attributeValue);
            } catch (Exception e) {
                Log.e("Pumps.ie", "Unable to parse price petrol price: " + attributeValue);
            }
            target.setPetrolPrice(price);
        } else if (attributeName.compareToIgnoreCase("dieselPrice") == 0) {
            price = 999.9;
            try {
                price = Double.parseDouble(attributeValue);
            } catch (Exception e) {
                Log.e("Pumps.ie", "Unable to parse price diesel price: " + attributeValue);
            }
            target.setDieselPrice(price);
        } else if (attributeName.compareToIgnoreCase("dieselTrend") == 0) {
            target.setDieselTrend(parseTrend(attributeValue));
        } else if (attributeName.compareToIgnoreCase("county") == 0) {
            target.setCounty(attributeValue);
        } else if (attributeName.compareToIgnoreCase("brand") == 0) {
            target.setBrand(attributeValue);
        } else if (attributeName.compareToIgnoreCase("distance") == 0) {
            if (attributeValue != null) {
                target.setDistance(Double.valueOf(attributeValue));
            }
        } else if (attributeName.compareToIgnoreCase("status") == 0) {
            target.setStatus(attributeValue);
        } else if (attributeName.compareToIgnoreCase("phoneNumber") == 0) {
            target.setPhoneNumber( attributeValue );
        }
    }


    protected Station parseStation(Attributes attributes) {
        Station retVal = Station.create();
        for(String s : attributeNames) {
            String value = attributes.getValue(s);
            applyField( s, value, retVal);
        }
        for (String s : featureKeys) {
            String value = attributes.getValue(s);
            applyFeature( s, value, retVal);
        }
        return retVal;
    }
}
