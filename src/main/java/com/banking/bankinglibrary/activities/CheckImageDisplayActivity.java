/*
 * Shows the images of one check. Callers build the launch intent with createIntent, and the screen
 * follows the user's rotation. It picks between two layouts depending on isCallSupported, and it
 * logs the check image app state each time it resumes.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import tracking.AnalyticsTracker;

/**
 * Activity hosting the fragment that displays the images of a check.
 */
public class CheckImageDisplayActivity extends IFSActivityController {

	/**
	 * Puts the account id and the list position into the extras KEY_ACCOUNT_ID and KEY_POSITION. A
	 * null account id is stored as it is.
	 */
	public static Intent createIntent(String accountId, int position, Context context) {
		Intent intent = new Intent(context, CheckImageDisplayActivity.class);
		intent.putExtra("KEY_ACCOUNT_ID", accountId);
		intent.putExtra("KEY_POSITION", position);
		return intent;
	}
	@Override
	public int getDefaultOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBarHelper.setHomeVisible(false);
		// Both branches host the fragment under the same container id; only the layout differs.
		if (IFSActivityController.isCallSupported()) {
			setContentViewWithFragments(R.layout.check_display_activity_tab,
					new int[] { R.id.fragment_checkimagedisplay });
		} else {
			setContentViewWithFragments(R.layout.check_display_activity,
					new int[] { R.id.fragment_checkimagedisplay });
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// This is tracked on resume rather than on create, so returning to the screen logs it
		// again.
		AnalyticsTracker.trackAppState(IfsAppState.CHECK_IMAGE);
	}
	

}
