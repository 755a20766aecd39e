package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosting activity for the payee options fragment, titled as payee details.
 */
public class BillPayPayeeOptionsActivity extends IFSActivityController{
	
	/**
	 * Generate a user interface and initialize fragment for view interaction with user.
	 * 
	 * @param savedInstanceState
	 *        Bundle An activity is being re-initialized after previously being shut down then the Bundle contains the data it most recently
	 *        supplied.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper.setTitleResId(R.string.bill_pay_payee_details_screen_title);
		setContentViewWithFragments(R.layout.bill_pay_payee_options_activity, new int[] { R.id.bill_pay_payee_options_fragment });
		// Zero elevation leaves no toolbar shadow under the header.
		setToolbarElevation(0);
	}

}
