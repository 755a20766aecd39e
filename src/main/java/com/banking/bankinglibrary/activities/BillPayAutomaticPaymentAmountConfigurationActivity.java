package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Represents the Bill Pay Automatic Payment Amount Configurations screen
 */
public class BillPayAutomaticPaymentAmountConfigurationActivity extends IFSActivityController {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Here the content view comes before the title and the Up arrow, so those apply to the
			// inflated toolbar.
			setContentViewWithFragments(R.layout.automatic_payment_amount_activity_layout, new int[]{R.id.automatic_payment_amount_fragment});
			actionBarHelper.setTitleResId(R.string.automatic_payment_amount_title);
			actionBarHelper.setDisplayEnabled(true);
			// The standard mode is applied last, once the layout and title exist.
			actionBarWrapper.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
		
}
