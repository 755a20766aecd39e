/*
 * Shows the bill pay confirmation screen: it sets the success title, then inflates the layout with
 * its confirmation fragment.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Represents the Bill Pay Confirmation screen
 */
public class BillPayConfirmationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarHelper.setTitleResId(R.string.terminal_success_screen_title);

        setContentViewWithFragments(R.layout.bill_pay_confirmation_activity, new int[]{R.id.bill_pay_confirmation_fragment});
    }

    /**
     * onPause and onResume only call through to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
