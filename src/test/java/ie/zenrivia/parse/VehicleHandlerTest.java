/*
 * Checks how VehicleHandler reads one vehicle element: its id and unit, empty tracked values, and
 * the fuel name.
 */
package ie.zenrivia.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import ie.zenrivia.model.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VehicleHandlerTest {
    /**
     * Unclosed, so each test adds its Fuel attribute and the closing tags.
     */
    private static final String VEHICLE = "<vehicles><vehicle ID='12' Nickname='Van' Make='Ford' Model='Transit' Size='2.0'"
            + " Year='2021' MileKM='miles' TrackedLitres='' TrackedEuro='' TrackedDistance=''";

    @Test
    public void emptyTrackedValuesAreZeroAndTheFuelIsItsExactName() throws Exception {
        Vehicle van = (Vehicle) StationHandlerTest.parse(new VehicleHandler(), VEHICLE + " Fuel='Diesel'/></vehicles>").get(0);
        assertEquals(12, van.getVehicleId());
        assertEquals("miles", van.getMileKm());
        // Each empty tracked attribute reads as 0.
        assertEquals(0.0, van.getTrackedLitres() + van.getTrackedEuro() + van.getTrackedDistance(), 0);
        assertThrows(IllegalArgumentException.class,
                () -> StationHandlerTest.parse(new VehicleHandler(), VEHICLE + " Fuel='diesel'/></vehicles>"));
    }
}
