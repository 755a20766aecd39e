package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * Items of a dropdown text field. Typed text does not narrow the list: the dropdown always shows
 * every item.
 */
public class DropDownItemAdapter extends ArrayAdapter<String> {

    public DropDownItemAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is never narrowed, so there is nothing to publish.
            }
        };
    }
}
