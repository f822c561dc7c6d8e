/*
 * Shows a list of fuel stations as rows, sorts that list in place with one of six comparators, and
 * recomputes each station's distance from a given location. The constructor starts with a
 * cheapest-first price comparator, and each sortBy method or setSortOrder swaps in a new one.
 * applySorter then passes it the adapter's fuel type, sorts and redraws. setFuelType needs to run
 * before rows are bound or price and age sorts run, since bindStation and those comparators switch
 * on the fuel type and switching on a null enum throws NullPointerException. The list is the
 * caller's own object: sorting, updateStation and clear change it for the caller too.
 */
package ie.zenrivia.stations;

import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ie.zenrivia.R;
import ie.zenrivia.model.Station;
import ie.zenrivia.stations.sort.StationSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Station} and makes a call to the
 * specified {@link StationListFragment.OnListFragmentInteractionListener}.
 *
 */
public class StationAdapter extends RecyclerView.Adapter {

    /**
     * Base for the six raw comparators, each of which casts both arguments to Station. The fuel
     * type it holds picks which price or update date the price and age comparators read, and
     * applySorter resets it before every sort.
     */
    public abstract static class FuelSortComparator implements Comparator
    {
        protected Station.FuelType fuelType;
        public void setFuelType(Station.FuelType fuelType)
        {
            this.fuelType = fuelType;
        }
    }

    private static class PriceAscComparator extends FuelSortComparator
    {
        public int compareByPriceAscending(Station station1, Station station2)
        {
            // If the fuel type matches neither case, both prices stay 0.0 and every pair compares
            // equal, so the sort keeps the existing order.
            Double p1 = 0.0;
            Double p2 = 0.0;

            switch(fuelType)
            {
                case Petrol:
                    p1 = station1.getPetrolPrice();
                    p2 = station2.getPetrolPrice();
                    break;
                case Diesel:
                    p1 = station1.getDieselPrice();
                    p2 = station2.getDieselPrice();
                    break;
            }

            // A negative result puts station1 first, so with petrol at 1.45 against 1.52 the
            // cheaper station comes first.
            return p1.compareTo(p2);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByPriceAscending((Station)o1, (Station)o2);
        }
    }

    private static class PriceDescComparator extends FuelSortComparator
    {
        public int compareByPriceDescending(Station station1, Station station2)
        {
            Double p1 = 0.0;
            Double p2 = 0.0;

            switch(fuelType)
            {
                case Petrol:
                    p1 = station1.getPetrolPrice();
                    p2 = station2.getPetrolPrice();
                    break;
                case Diesel:
                    p1 = station1.getDieselPrice();
                    p2 = station2.getDieselPrice();
                    break;
            }

            // The operands are swapped compared with the ascending comparator, so the dearer
            // station comes first.
            return p2.compareTo(p1);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByPriceDescending((Station)o1, (Station)o2);
        }
    }

    /**
     * Distance comparators ignore the fuel type and use the kilometre value that updateDistances
     * last stored on each station.
     */
    private static class DistanceNearestComparator extends FuelSortComparator
    {
        public int compareByDistanceAscending(Station station1, Station station2)
        {
            Double d1 = station1.getDistance();
            Double d2 = station2.getDistance();

            return d1.compareTo(d2);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByDistanceAscending((Station)o1, (Station)o2);
        }
    }

    private static class DistanceFarthestComparator extends FuelSortComparator
    {
        public int compareByDistanceDescending(Station station1, Station station2)
        {
            Double d1 = station1.getDistance();
            Double d2 = station2.getDistance();

            return d2.compareTo(d1);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByDistanceDescending((Station)o1, (Station)o2);
        }
    }

    private static class AgeNewestComparator extends FuelSortComparator
    {
        public int compareByAgeDescending(Station station1, Station station2)
        {
            // Both dates start as the same object, so an unmatched fuel type makes every pair
            // compare equal.
            Date d1 = new Date();
            Date d2 = d1;

            switch(fuelType)
            {
                case Petrol:
                    d1 = station1.getPetrolDateUpdated();
                    d2 = station2.getPetrolDateUpdated();
                    break;
                case Diesel:
                    d1 = station1.getDieselDateUpdated();
                    d2 = station2.getDieselDateUpdated();
                    break;
            }

            // Swapped operands put the later date first: with station1 updated on day 5 and
            // station2 on day 1, d2.compareTo(d1) is negative, so station1 sorts ahead.
            return d2.compareTo(d1);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByAgeDescending((Station)o1, (Station)o2);
        }
    }

    private static class AgeOldestComparator extends FuelSortComparator
    {
        public int compareByAgeAscending(Station station1, Station station2)
        {
            Date d1 = new Date();
            Date d2 = d1;

            switch(fuelType)
            {
                case Petrol:
                    d1 = station1.getPetrolDateUpdated();
                    d2 = station2.getPetrolDateUpdated();
                    break;
                case Diesel:
                    d1 = station1.getDieselDateUpdated();
                    d2 = station2.getDieselDateUpdated();
                    break;
            }

            return d1.compareTo(d2);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByAgeAscending((Station)o1, (Station)o2);
        }
    }

    /**
     * This is the list passed to the constructor itself, not a copy, and getStations returns the
     * same object.
     */
    private final ArrayList<Station> stations;
    private final StationListFragment.OnListFragmentInteractionListener listener;

    /**
     * The active comparator, replaced on every sort-order change and reused by applySorter after
     * distance updates.
     */
    private FuelSortComparator sorter = null;
    private Station.FuelType fuelType;

    public StationAdapter(ArrayList<Station> items, StationListFragment.OnListFragmentInteractionListener listener) {
        stations = items;
        this.listener = listener;
        this.sorter = new PriceAscComparator();
    }

    /**
     * Picks a unit by size. 0.4567 km gives "456m" and exactly 1.0 km gives "1000m". 12.345 km
     * gives "12.34km" through formatFixed, and 1234.5 km drops the fraction and gives "1234km".
     */
    private String formatDistance(double km)
    {
        String ret = "";
        if (km <= 1.0)
        {
            ret = (int)(km*1000) + "m";
        }
        else if (km < 1000.0)
        {
            ret = formatFixed(km, 2) + "km";
        }
        else
        {
            ret = (int)(km) + "km";
        }
        return ret;
    }

    public ArrayList<Station> getStations() { return stations; }

    /**
     * Truncates instead of rounding. For 2.0625 with decs 2, left is 2, places is 100, and right
     * is (int)206.25 % 100 = 6. Padding then makes it "06", giving "2.06".
     */
    private String formatFixed(double numin, int decs)
    {
        String ret = "";

        int left = (int)numin;
        int places = (int)Math.pow(10, decs);
        // Math.abs keeps the fractional digits non-negative when the input is negative.
        int right = (int)(Math.abs(numin * places)) % places;

        // pad the fractional part with leading zeros to the requested number of places
        String rightText = String.valueOf(right);
        while (rightText.length() < decs) rightText = "0" + rightText;

        ret = String.valueOf(left) + String.valueOf('.') + rightText;

        return ret;
    }

    public StationViewHolder createHolder(final ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_station, parent, false);
        return new StationViewHolder(view);
    }

    /**
     * A null location changes nothing. Otherwise every station gets a new distance and the list is
     * re-sorted and redrawn with the current comparator, so a distance sort follows the new
     * position.
     */
    public void updateDistances(Location loc)
    {
        if (loc != null)
        {
            double knownLat = loc.getLatitude();
            double knownLong = loc.getLongitude();

            for (int i = 0; i < getItemCount(); i++)
            {
                Station station = stations.get(i);
                // Location.distanceBetween writes the distance in metres to index 0 and bearings
                // to the later slots when the array is long enough. Only index 0 is used, divided
                // by 1000 to store kilometres.
                float[] results = new float[3];
                Location.distanceBetween(knownLat, knownLong, station.getLat(), station.getLng(), results);
                station.setDistance(results[0]/1000);
            }

            applySorter();
        }
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder oiholder, final int position) {
        // The cast holds because onCreateViewHolder only builds StationViewHolder instances.
        bindStation((StationViewHolder)oiholder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }public void setSortOrder(StationSort.SortOrder sortOrder)
    {
        // Each case swaps the comparator and re-sorts at once. An order matching no case leaves
        // the current comparator and order as they are.
        switch (sortOrder)
        {
            case PRICE_LOW_TO_HIGH:
                sortByPriceAsc();
                return;
            case PRICE_HIGH_TO_LOW:
                sortByPriceDesc();
                return;
            case DISTANCE_NEAREST:
                sortByNearest();
                return;
            case DISTANCE_FARTHEST:
                sortByFarthest();
                return;
            case AGE_NEWEST:
                sortByNewest();
                return;
            case AGE_OLDEST:
                sortByOldest();
                return;
        }

    }

    /**
     * Updates the current comparator too, but neither re-sorts nor redraws. A caller needs
     * applySorter or refresh for the rows to change.
     */
    public void setFuelType(Station.FuelType fuelType)
    {
        this.fuelType = fuelType;
        sorter.setFuelType(fuelType);
    }

    public void updateStation(Station st)
    {
        // Finds the first station whose id matches the incoming one. The replacement then goes
        // back into the same index, so the row keeps its place without a re-sort.
        Station old = null;
        for (Station s : stations)
        {
            if (s.getId() == st.getId())
            {
                old = s;
                break;
            }
        }

        if (old != null)
        {
            int pos = stations.indexOf(old);
            stations.remove(old);
            if (pos > stations.size() && pos > 0) pos--;
            stations.add(pos, st);
        }

        // Runs even when no id matched, in which case the incoming station is not added and the
        // rows are just redrawn.
        notifyDataSetChanged();
    }

    /**
     * Fills one recycled row. It takes the selected fuel's price, trend and update date plus the
     * other fuel's price, then sets the trend arrow, staleness fading, brand logo, watchlist
     * marker and click handler.
     */
    public void bindStation(final StationViewHolder holder, int position) {

        double activeFuelPrice = 0;
        double secondaryFuelPrice = 0;
        Station.Trend trend = Station.Trend.NO_CHANGE;
        Date updated = null;

        // The secondary price is always the fuel that is not selected, so a Diesel view shows the
        // petrol price second.
        switch (fuelType)
        {
            case Petrol:
                activeFuelPrice = stations.get(position).getPetrolPrice();
                secondaryFuelPrice = stations.get(position).getDieselPrice();
                trend = stations.get(position).getPetrolTrend();
                updated = stations.get(position).getPetrolDateUpdated();
                break;
            case Diesel:
                activeFuelPrice = stations.get(position).getDieselPrice();
                secondaryFuelPrice = stations.get(position).getPetrolPrice();
                trend = stations.get(position).getDieselTrend();
                updated = stations.get(position).getDieselDateUpdated();
                break;
        }

        // NO_CHANGE and any other trend hide the icon with INVISIBLE, which keeps its space so the
        // row layout does not shift.
        switch(trend)
        {
            case UP:
                int colorUp = ContextCompat.getColor(holder.root.getContext(), R.color.colorTrendUP);
                holder.trendIcon.setImageResource(R.drawable.arrow_up_bold);
                holder.trendIcon.setColorFilter(colorUp);
                holder.trendIcon.setVisibility(View.VISIBLE);
                break;
            case DOWN:
                int colorDown = ContextCompat.getColor(holder.root.getContext(), R.color.colorTrendDOWN);
                holder.trendIcon.setImageResource(R.drawable.arrow_down_bold);
                holder.trendIcon.setColorFilter(colorDown);
                holder.trendIcon.setVisibility(View.VISIBLE);
                break;
            default:
                holder.trendIcon.setVisibility(View.INVISIBLE);
                break;
        }

        Station item = stations.get(position);
        holder.station = stations.get(position);
        holder.stationName.setText(item.getName());
        holder.address.setText(item.getAddr1() + ", " + item.getAddr2());
        holder.county.setText(item.getCounty());
        // Concatenation uses Double's default text form, so 1.5 shows as "1.5" rather than "1.50".
        holder.activePrice.setText(""+activeFuelPrice);
        holder.secondaryPrice.setText(""+secondaryFuelPrice);
        holder.distanceText.setText(formatDistance(item.getDistance()));
        holder.updateTime.setDate(updated);
        // daysSinceUpdate is read after setDate has been given this row's date. Both branches set
        // every alpha and the old indicator because holders are reused, so leftover values from an
        // earlier row would otherwise remain.
        if (holder.updateTime.daysSinceUpdate < 7)
        {
            holder.trendIcon.setAlpha(1.0f);
            holder.activePrice.setAlpha(1.0f);
            holder.secondaryPrice.setAlpha(1.0f);
            holder.oldIndicator.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.trendIcon.setAlpha(0.40f);
            holder.activePrice.setAlpha(0.60f);
            holder.secondaryPrice.setAlpha(0.60f);
            holder.oldIndicator.setVisibility(View.VISIBLE);
        }
        if (item.getBrand() != null)
        {
            holder.brandName.setText(item.getBrand());

        }
        else
        {
            holder.brandName.setText("");
        }

        // "My Brand" looks up a drawable named "my_brand". An id of 0 means no such drawable, so
        // the app icon is shown faded, as it is after any exception, such as one from a null brand.
        try {
            // Builds the resource name from the brand text, so "My Brand" turns into "my_brand".
            int iconId = holder.root.getContext().getResources().getIdentifier(
                    item.getBrand().toLowerCase().replace(" ","_"), "drawable", holder.root.getContext().getPackageName());
            if (iconId != 0)
            {
                holder.logo.setImageResource(iconId);
                holder.logo.setAlpha(1.0f);
            }
            else
            {
                holder.logo.setImageResource(R.drawable.ic_launcher_web);
                holder.logo.setAlpha(0.25f);
            }
        } catch (Exception ex)
        {
            holder.logo.setImageResource(R.drawable.ic_launcher_web);
            holder.logo.setAlpha(0.25f);
        }

        // The watchlist is read from default shared preferences on every bind. It holds station
        // ids as strings, so the id is turned into text before the lookup, and an absent set
        // counts as empty.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(holder.root.getContext());
        Set<String> watchlist = settings.getStringSet("watchlist", new HashSet<String>());
        if (watchlist.contains(""+stations.get(position).getId()))
        {
            holder.watchlistIndicator.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.watchlistIndicator.setVisibility(View.INVISIBLE);
        }

        // Each bind attaches a fresh listener. It reads holder.station when the click happens, so
        // it reports the station bound to the row most recently.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Notify the listener that a station has been selected.
                    listener.onStationSelected(holder.station);
                }
            }
        });
    }

    /**
     * A null comparator leaves the order untouched. Collections.sort is stable, so stations that
     * compare equal keep their previous relative order.
     */
    public void sortStations(Comparator<? super Station> comp)
    {
        if (comp != null)
        {
            Collections.sort(stations, comp);
        }
    }

    /**
     * Pushes the adapter's fuel type into the comparator first, so a sorter created before
     * setFuelType still sorts by the selected fuel, then redraws every row.
     */
    public void applySorter()
    {
        sorter.setFuelType(fuelType);
        sortStations(sorter);
        notifyDataSetChanged();
    }

    /**
     * Each sortBy method creates a fresh comparator and applies it at once, and the fuel type is
     * filled in by applySorter.
     */
    public void sortByNearest()
    {
        sorter = new DistanceNearestComparator();
        applySorter();
    }

    public void sortByFarthest()
    {
        sorter = new DistanceFarthestComparator();
        applySorter();
    }

    public void sortByPriceAsc()
    {
        sorter = new PriceAscComparator();
        applySorter();
    }

    public void sortByPriceDesc()
    {
        sorter = new PriceDescComparator();
        applySorter();
    }

    public void sortByNewest()
    {
        sorter = new AgeNewestComparator();
        applySorter();
    }

    public void sortByOldest()
    {
        sorter = new AgeOldestComparator();
        applySorter();
    }

    /**
     * Redraws every row, for a changed fuel type or watchlist.
     */
    public void refresh()
    {
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's list as well, because the adapter holds the same object.
     */
    public void clear() {
        stations.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's child views once by id so bindStation can set them directly. The station
     * field is set on every bind so the click listener can report it.
     */
    public class StationViewHolder extends RecyclerView.ViewHolder {
        public TextView brandName;
        public final View root;
        public final TextView stationName;
        public final TextView address;
        public final TextView county;
        public final TextView activePrice;
        public final TextView secondaryPrice;
        public final ImageView trendIcon;
        public final TextView distanceText;
        public final DateView updateTime;
        public final ImageView logo;
        public final ImageView oldIndicator;
        public final ImageView watchlistIndicator;
        public Station station;

        public StationViewHolder(View view) {
            super(view);
            root = view;
            brandName = (TextView) view.findViewById(R.id.brandName);
            stationName = (TextView) view.findViewById(R.id.name);
            address = (TextView) view.findViewById(R.id.address);
            county = (TextView) view.findViewById(R.id.county);
            activePrice = (TextView) view.findViewById(R.id.activePrice);
            secondaryPrice = (TextView) view.findViewById(R.id.secondaryPrice);
            trendIcon = (ImageView) view.findViewById(R.id.priceTrendBar);
            distanceText = (TextView) view.findViewById(R.id.distance);
            updateTime = (DateView) view.findViewById(R.id.updateTime);
            logo = (ImageView) view.findViewById(R.id.logo);
            oldIndicator = (ImageView) view.findViewById(R.id.oldIndicator);
            watchlistIndicator = (ImageView) view.findViewById(R.id.watchlistIndicator);
        }

        @Override
        public String toString() {
            // Adds the shown station name to the default text to make holders easier to tell apart
            // when logged.
            return super.toString() + " '" + stationName.getText() + "'";
        }
    }
}
