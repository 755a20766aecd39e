/*
 * Hosts the adaptive conversion fragment under a standard action bar with its own title and up
 * icon, and records an analytics state on each resume. Back dismisses fragments instead of going
 * through the base key handling.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.ActionBar;

import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class AdaptiveConversionActivity extends IFSActivityController {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] ids = { R.id.fragment_adaptive_conversion };
		setContentViewWithFragments(
				R.layout.adaptive_conversion_activity, ids);

		actionBarWrapper.setTitleResId(R.string.NavBarTitle_AdaptiveConversion);
		actionBarWrapper.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
        actionBarWrapper.setUpIndicator(R.drawable.drawer_no_back_icon);
	}

    @Override
    public boolean onActionItemSelected(int menuItemId) {
        // Up hides the soft keyboard, then the base class handles the item as usual.
        if (android.R.id.home == menuItemId) {
            hideKeyboard();
        }
        return super.onActionItemSelected(menuItemId);
    }

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackState(IfsAppState.TRACK_ADAPTIVE_CONVERSION);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns false without calling super, so the back key is reported as not consumed
			// after the fragments are dismissed.
			dismissFragments();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
