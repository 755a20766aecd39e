package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;

import java.util.List;

/**
 * This adapter is used for displaying the transfer speed fees in the View
 */
public class P2PTransferSpeedAdapter extends ArrayAdapter<P2PTransferSpeed> {

    /**
     * The same list is handed to the base adapter, which uses it for its count.
     */
    public final List<P2PTransferSpeed> speeds;

    public final Context context;

    public final Typeface typeface;

    public final LayoutInflater inflater;

    /**
     * This constructor is used to create a new instance of the transfer
     * speed adapter
     *
     * @param context
     * @param resourceId
     * @param speedList
     */
    public P2PTransferSpeedAdapter(Context context, int resourceId, List<P2PTransferSpeed> speedList) {
        super(context, resourceId, speedList);
        speeds = speedList;
        this.context = context;
        this.typeface = FontAttributeHelper.getTypefaceByIndex(this.context, 13);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * GetItem returns the P2PTransferSpeed at the given position
     */
    @Override
    public P2PTransferSpeed getItem(int position) {
        return speeds.get(position);
    }

    /**
     * This is the getView implementation for the adapter class.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        P2PTransferSpeed speed = getItem(position);

        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.p2p_sendmoney_popup_deliverspeed_list_row, null);
        }

        // The speed object is stored as the tag so selection handlers can read it back from the
        // row.
        convertView.setTag(speed);

        TextView speedInfo = (TextView) convertView.findViewById(R.id.speedInfo);
        speedInfo.setTypeface(typeface);

        final String deliverySpeed = speed.getDeliverySpeed().transferSpeed;
        final String fee = speed.getFeeAmount();
        String info = deliverySpeed;
        // Throws when the fee is null; an empty fee shows only the speed, e.g. "Standard" or
        // "Express ($1.00)".
        if (!fee.isEmpty()) {
            info += " (" + fee + ")";
        }

        speedInfo.setText(info);

        return convertView;
    }
}
