package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * An activity class with methods to manage the UI, change the title of the top header and initialize the action bar
 */
public class BillPayEBillEnrollmentActivity extends IFSActivityController {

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

		// The enrollment fragment id is passed so the content and fragment are set up together
		// with the layout.
		setContentViewWithFragments(R.layout.ebill_enrollment_acitivity_layout, new int[] { R.id.ebill_enrollment_fragment });
		actionBarHelper.setTitleResId(R.string.bill_pay_ebill_label);
		actionBarHelper.setDisplayEnabled(true);
		// The toolbar elevation is set to zero after the content is set, so the header has no
		// shadow.
		setToolbarElevation(0);
	}

}
