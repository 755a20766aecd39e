/*
 * Spinner that adds a selection-listener getter and setter. The getter returns null and the setter
 * keeps nothing. Its dialog click handling is passed unchanged to Spinner.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import listeners.OnSpinnerSelectionListener;

public class IFSSpinner extends Spinner {

    public IFSSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IFSSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IFSSpinner(Context context) {
        super(context);
    }

    public OnSpinnerSelectionListener getSpinnerSelectionListener() {
        return null;
    }

    public void setSpinnerSelectionListener(OnSpinnerSelectionListener listener) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
    }
}
