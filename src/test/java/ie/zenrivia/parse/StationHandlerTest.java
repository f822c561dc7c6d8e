/*
 * Feeds small XML documents to StationHandler through a namespace-aware SAX reader and checks the
 * Station it builds: prices, trends, distance and features. It also checks the exceptions for a
 * bad availability or a missing trend. parse also serves VehicleHandlerTest.
 */
package ie.zenrivia.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import ie.zenrivia.model.Station;
import ie.zenrivia.model.StationFeature;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class StationHandlerTest {

    static List<?> parse(ItemHandler handler, String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
        // Read after the whole document has been parsed, so one call serves one document.
        return handler.getItems();
    }

    /**
     * Left without its closing />, so each test appends attributes before closing the element.
     */
    private static final String STATION = "<station ID='7' lat='53.1' lng='-9.1' name='N' brand='B' addr1='a1' addr2='a2'"
            + " petrolPrice='n/a' dieselPrice='150.9' petrolTrend='up' dieselTrend='Down' petrolDateUpdated='2026-12-16 17:40:00'"
            + " dieselDateUpdated='2026-12-16 17:40:00' County='C' Distance='2.5' status='open' phoneNumber='1' route=''";

    @Test
    public void pricesTrendsAndFeatures() throws Exception {
        Station station = (Station) parse(new StationHandler(),
                "<stations>" + STATION + " toilets='Yes' hour24='unknown' carWash='no'/></stations>").get(0);
        // A petrolPrice of n/a comes back as 999.9.
        assertEquals(999.9, station.getPetrolPrice(), 0);
        assertEquals(150.9, station.getDieselPrice(), 0);
        assertEquals(Station.Trend.UP, station.getPetrolTrend());
        // dieselTrend Down yields NO_CHANGE, while petrolTrend up yields UP.
        assertEquals(Station.Trend.NO_CHANGE, station.getDieselTrend());
        assertEquals(2.5, station.getDistance(), 0);
        Field field = Station.class.getDeclaredField("features");
        field.setAccessible(true);
        List<String> features = new ArrayList<>();
        for (StationFeature feature : (List<StationFeature>) field.get(station)) {
            features.add(feature.feature + "=" + feature.availability);
        }
        // Names come back upper-cased, and the asserted order TOILETS, CARWASH, HOUR24 differs
        // from the order the attributes are written in.
        assertEquals(List.of("TOILETS=YES", "CARWASH=NO", "HOUR24=UNKNOWN"), features);
    }

    @Test
    public void anUnknownAvailabilityOrAMissingTrendStopsTheParse() {
        assertThrows(IllegalArgumentException.class,
                () -> parse(new StationHandler(), "<stations>" + STATION + " toilets='maybe'/></stations>"));
        assertThrows(NullPointerException.class,
                () -> parse(new StationHandler(), "<stations>" + STATION.replace("petrolTrend='up'", "") + "/></stations>"));
    }
}
