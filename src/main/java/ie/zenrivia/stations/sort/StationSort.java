package ie.zenrivia.stations.sort;

/**
 * The orders the station list can be sorted in.
 */
public class StationSort {
    public enum SortOrder {
        PRICE_LOW_TO_HIGH, PRICE_HIGH_TO_LOW, DISTANCE_NEAREST, DISTANCE_FARTHEST, AGE_NEWEST, AGE_OLDEST
    }
}
