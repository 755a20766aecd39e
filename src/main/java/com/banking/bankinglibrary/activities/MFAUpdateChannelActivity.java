/*
 * Hosts the update-channel step of the MFA flow: onCreate disables action bar display, sets the
 * no-back up icon and the secure-login subtitle, and inflates the update-channel fragment layout.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;
import tracking.AnalyticsTracker;

/**
 * Activity for MFA flow update channel
 */
public class MFAUpdateChannelActivity extends IFSActivityController {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.mfa_update_channel_activity;
        actionBarHelper.setDisplayEnabled(false);
        actionBarHelper.setUpIndicator(R.drawable.drawer_no_back_icon);
        actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.mfa_secure_login));

        setContentViewWithFragments(layout, new int[] {R.id.fragment_mfaUpdateChannel });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume under the edit-number analytics state, after the base class has
        // resumed.
        AnalyticsTracker.track(IfsAppState.MFA_EDIT_NUMBER);
    }
}
