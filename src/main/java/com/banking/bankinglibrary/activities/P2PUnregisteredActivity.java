/*
 * Resets the controller's shared state, then hosts the unregistered Pay People fragment. The up
 * button is hidden when the screen is opened from the bottom navigation menu.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Shows the Pay People screen for a person that is not registered as a P2P user.
 */
public class P2PUnregisteredActivity extends IFSActivityController {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before the bottom-navigation flag is read and before the layout is inflated.
		IFSActivityController.initSharedState();

		// An absent extra counts as false, which keeps up navigation visible.
		sessionInvalid = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarWrapper.setDisplayEnabled(!sessionInvalid);
		actionBarWrapper.setTitleResId(R.string.navigation_paypeople);

		setContentViewWithFragments(R.layout.p2p_unregistered_activity, new int[] { R.id.fragment_p2p_unregistered });
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
