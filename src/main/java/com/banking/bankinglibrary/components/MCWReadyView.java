/*
 * Shows the "money waiting" message for a ready withdrawal. setAmountText formats the amount,
 * keeps the result in amountText and fills waitingText from a format string. announceWaiting
 * speaks the same message plus a completion hint. amountText is saved as a string and used to
 * rebuild the message on restore.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.support.MobileCashUtils;

public class MCWReadyView extends LinearLayout {

    /**
     * Formatted amount, kept so the message can be rebuilt on restore and reused by
     * announceWaiting.
     */
    public String amountText;

    public TextView waitingText;

    public MobileCashUtils formatter;

    public MCWReadyView(Context context, AttributeSet attrs) {

        super(context, attrs);

        formatter = new MobileCashUtils();
        inflateLayout(context);
    }

    public void setAmountText(float amount) {

        amountText = formatter.formatAmount(amount);
        // waitingText is found in onFinishInflate, so this must be called after inflation
        // finishes.
        waitingText.setText(
            Utils.getFormattedString(R.string.mcw_money_waiting, amountText));
    }

    public void announceWaiting() {

        // Joins the waiting message, a space and the completion string. amountText is whatever
        // setAmountText or a restore last set.
        String s =
            Utils.getFormattedString(R.string.mcw_money_waiting, amountText)
            .concat(" ")
            .concat(Utils.getStringOrNull(R.string.mcw_to_complete));

        announceForAccessibility(s);
    }

    public final void inflateLayout(Context context) {

        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mcw_ready_layout, this);
    }

    @Override
    public void onFinishInflate() {

        super.onFinishInflate();

        waitingText = (TextView)findViewById(R.id.waiting_text);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        if (state instanceof Bundle) {

            Bundle bundle = (Bundle) state;

            Parcelable superState = bundle.getParcelable("SuperclassState");
            super.onRestoreInstanceState(superState);

            // Rebuilt from the saved text rather than a float, so no formatting runs on restore.
            amountText = bundle.getString("AmountText");

            waitingText.setText(
                Utils.getFormattedString(R.string.mcw_money_waiting, amountText));

        } else {

            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {

        Bundle bundle = new Bundle();

        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("SuperclassState", superState);
        bundle.putString("AmountText", amountText);

        return bundle;
    }
}
