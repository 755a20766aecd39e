/*
 * Hosts the Pay People registration fragment under the Pay People title. Up navigation is hidden
 * when the launch came from the bottom navigation menu.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class P2PRegistrationActivity extends IFSActivityController {

	@Override
	public boolean onActionItemSelected(int itemId) {
		if (android.R.id.home == itemId) {
			// The keyboard is hidden on home, but the id still falls through to super for the
			// normal handling.
			hideKeyboard();
		}

		return super.onActionItemSelected(itemId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to false, so the up button is shown unless the launching intent sets
		// IS_BOTTOM_NAVIGATION_MENU_ITEM to true.
		sessionInvalid = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarWrapper.setDisplayEnabled(!sessionInvalid);
		actionBarWrapper.setTitleResId(R.string.navigation_paypeople);

		setContentViewWithFragments(R.layout.p2p_registration_activity_layout, new int[] { R.id.fragment_p2p_registration });
	}
}
