/*
 * Renders a plain list of payee names, inflating each row from the common payee row layout or
 * reusing a recycled one, and giving its name field the name as both text and content description.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import java.util.List;

public class CommonPayeeAdapter extends ArrayAdapter<CharSequence> {

    public final Context context;

    public CommonPayeeAdapter(Context context, int resourceId, List<CharSequence> payeeNames) {
        super(context, resourceId, payeeNames);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get model representation of the data row
        CharSequence payeeName = getItem(position);

        // Inflate if we need to; else it's recycled view
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.billpay_common_payee_row, parent, false);
        }

        // No view holder is kept, so the name field is looked up on every bind, including for
        // recycled rows.
        TextView nameTextView = (TextView) convertView.findViewById(R.id.payee_name);
        nameTextView.setText(payeeName);
        nameTextView.setContentDescription(payeeName);

        return convertView;
    }
}
