package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * An activity class with methods to manage the UI, change the title of the top header and initialize the action bar
 */
public class BillPayExpeditedCheckPaymentAddressActivity extends IFSActivityController {

	// =================================================================================
	// Override Methods
	// =================================================================================
	/**
	 * Generate a user interface and initialize fragment for view interaction with user.
	 * 
	 * 
	 * @param savedInstanceState
	 *            Bundle An activity is being re-initialized after previously being shut down then the Bundle contains the data it most recently
	 *            supplied.
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout and its single fragment id are passed together in one call.
		setContentViewWithFragments(
			R.layout.bill_pay_expedited_check_payment_address_acitivity_layout,
			new int[] { R.id.bill_pay_expedited_check_payment_address_fragment });
		actionBarHelper.setTitleResId(R.string.bill_pay_expedited_payments_overnight_check_address_title);
		actionBarHelper.setDisplayEnabled(true);
		// Zero elevation leaves no shadow under the toolbar for this screen.
		setToolbarElevation(0);
	}

}
