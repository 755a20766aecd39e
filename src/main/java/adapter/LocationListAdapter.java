package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.adapters.LocationAdapter;
import com.banking.bankinglibrary.model.datacontainer.location.Location;

import java.util.List;

/**
 * Tablet location list: the rows of LocationAdapter, with the row whose detail panel is open
 * marked as selected.
 */
public class LocationListAdapter extends LocationAdapter {

    /**
     * The highlighted row; -1 means none.
     */
    public int selectedPosition = -1;

    public LocationListAdapter(Context context, int resource, List<Location> locations) {
        super(context, resource, locations);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setSelected(position == selectedPosition);
        return row;
    }
}
