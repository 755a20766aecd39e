/*
 * Shows the automatic payment email settings screen: it inflates the layout with its single email
 * fragment and uses the email string as the action bar subtitle.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Represents the Bill Pay Automatic Payment Email Configurations screen
 */
public class BillPayAutomaticPaymentEmailActivity extends IFSActivityController {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view comes first; the subtitle and the display flag are applied after it.
		setContentViewWithFragments(R.layout.bill_pay_automatic_payment_email_activity, new int[]{R.id.bill_pay_automatic_payment_email_fragment});
		actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.bill_pay_automatic_payment_email_title));
		actionBarHelper.setDisplayEnabled(true);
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
