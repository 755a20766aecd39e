package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * 
 * An activity class with methods to manage the UI, change the title of the top header and initialize the action bar
 * 
 */
public class BillPayPayeeHistoryActivity extends IFSActivityController {
	
	/**
	 * Generate a user interface and initialize fragment for view interaction with user.
	 * 
	 * @param savedInstanceState
	 *            Bundle An activity is being re-initialized after previously being shut down then the Bundle contains the data it most recently
	 *            supplied.
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title and header are configured before setContentViewWithFragments is called.
		actionBarHelper.setTitleResId(R.string.bill_pay_payee_history_title);
		actionBarHelper.setDisplayEnabled(true);
		actionBarHelper.setHomeIconResId(0);
		setContentViewWithFragments(R.layout.bill_pay_payee_history_activity, new int[] { R.id.fragment_payee_history });
	}

}
