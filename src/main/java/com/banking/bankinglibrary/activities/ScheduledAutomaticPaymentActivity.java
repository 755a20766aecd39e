/*
 * Hosts the scheduled automatic payments fragment. It sets the action bar subtitle from the
 * automatic payment title string and inflates the layout containing the fragment.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The main activity that hosts the scheduled automatic payments page.
 **/
public class ScheduledAutomaticPaymentActivity extends IFSActivityController
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The subtitle is set without an empty check, so a null string is passed straight to the
        // wrapper.
        actionBarWrapper.setSubtitleText(Utils.getStringOrNull(R.string.automatic_payment_title));
        setContentViewWithFragments(R.layout.bill_pay_scheduled_automatic_payment, new int[]{R.id.bill_pay_automatic_payments_fragment});
    }
}
