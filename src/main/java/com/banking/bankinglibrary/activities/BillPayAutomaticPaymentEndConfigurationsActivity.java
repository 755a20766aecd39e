/*
 * Shows the automatic payment end configuration screen, inflating the layout with its one fragment
 * under a title taken from a string resource.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Represents the Bill Pay Automatic Payment End Configurations screen
 */
public class BillPayAutomaticPaymentEndConfigurationsActivity extends IFSActivityController{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title is set before the content view is applied, and the navigation mode is set
		// after it.
		actionBarHelper.setTitleResId(R.string.bill_pay_automatic_payment_end_configuration_title);
		
		setContentViewWithFragments(R.layout.bill_pay_automatic_payment_end_configurations, new int[]{R.id.bill_pay_automatic_payment_end_configurations_fragment});
		actionBarWrapper.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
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
