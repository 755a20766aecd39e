/*
 * Shows the transfer success screen as one fragment container with a title from resources, and
 * reports the transfer-success app state to analytics on each resume.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class TransferDetailActivity extends IFSActivityController {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper.setTitleResId(R.string.terminal_success_screen_title);
		int[] container_frag = new int[] { R.id.fragment_transferdetail };
		setContentViewWithFragments(R.layout.transferdetail_activity, container_frag);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reported on every resume, not only on creation, so coming back to this screen reports
		// the state again.
		AnalyticsTracker.setAppState(IfsAppState.TRANSFER_SUCCESS);
	}

}
