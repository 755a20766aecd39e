/*
 * Shows Location entries in a list, one row per item, with the distance, a type label and the
 * trimmed location name. getView uses the view-holder pattern. A new row is inflated once, its
 * three TextViews are looked up and stored in the row's tag, and recycled rows fetch them from
 * that tag instead of searching the layout again.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.location.Location;

import app.support.LocationUtils;

import java.util.List;

/**
 * Location list adapter
 */
public class LocationAdapter extends ArrayAdapter<Location> {

    /**
     * Caches the three TextViews of one row. It is created only together with a freshly inflated
     * row and stored in that row's tag.
     */
    public class LocationViewHolder {
        public TextView distanceText;
        public TextView typeText;
        public TextView addressText;
    }

    /**
     * Holds all available locations
     */
    public List<Location> locations;


    /**
     * Created once from the constructor's context and reused for every new row.
     */
    public LayoutInflater inflater;

    public LocationAdapter(Context context, int resource, List<Location> locations) {
        super(context, resource, locations);
        // The list is also handed to ArrayAdapter, which supplies getCount, while getItem below
        // reads from this field.
        this.locations = locations;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Location getItem(int i) {
        return locations.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // check if no view to re-use, then build
        // pull out reference to cell elements and store in tag
        final LocationViewHolder holder;
        final View resultView;

        if (convertView == null) {
            holder = new LocationViewHolder();
            resultView = inflater.inflate(R.layout.locationlist_cell_layout, parent, false);

            holder.distanceText = (TextView) resultView.findViewById(
                    R.id.Txt_distance);
            holder.typeText = (TextView) resultView.findViewById(
                    R.id.Txt_type);
            holder.addressText = (TextView) resultView.findViewById(
                    R.id.Txt_address);
            resultView.setTag(holder);
        } else {
            // Assumes every recycled row was inflated by this adapter, so its tag holds a
            // LocationViewHolder.
            holder = (LocationViewHolder) convertView.getTag();
            resultView = convertView;
        }
        // get the view elements from holder and set the
        // content depending on the position
        final Location loc = getItem(position);

        if(loc != null) {
            // Distance and unit are joined by one space. For example, 1.2 and "mi" give "1.2 mi".
            holder.distanceText.setText(String.format("%s %s", loc.getDistance(), loc.getDistanceUnit()));
            holder.typeText.setText(LocationUtils.getLocationTypeLabel(loc));
            holder.addressText.setText(loc.getLocationName().trim());
        }

        resultView.setId(position);

        return resultView;
    }

}
