/*
 * Shows the automatic payment date settings screen: it inflates the layout with its single date
 * fragment and uses the payment date string as the action bar subtitle.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Represents the Bill Pay Automatic Payment Date Configurations screen
 */
public class BillPayAutomaticPaymentDateActivity extends IFSActivityController {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set first; the subtitle and the display flag are applied after it.
		setContentViewWithFragments(R.layout.bill_pay_automatic_payment_date_activity, new int[]{R.id.bill_pay_automatic_payment_date_fragment});
		actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.bill_pay_payment_date_title));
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
