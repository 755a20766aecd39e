/*
 * Hosts the confirm-ID step of the MFA flow on top of MFAConfirmIdActivityBase. onCreate disables
 * action bar display, sets the no-back up icon and the secure-login subtitle, and only then
 * inflates the layout that holds the confirm-ID fragment. The options menu retitles the logout
 * entry as start-over and then passes the menu to Utils.hideLogoutMenuItem.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.Utils;
import tracking.AnalyticsTracker;

/**
 * Activity for MFA flow confirm ID
 */
public class MFAConfirmIdActivity extends MFAConfirmIdActivityBase {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.mfa_confirm_id_activity;
        actionBarHelper.setDisplayEnabled(false);
        actionBarHelper.setUpIndicator(R.drawable.drawer_no_back_icon);
        actionBarHelper
                .setSubtitleText(Utils.getStringOrNull(R.string.mfa_secure_login));

        setContentViewWithFragments(layout, new int[] {R.id.fragment_mfaConfirmId });

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuItem item = menu.findItem(R.id.app_header_logout);
        item.setTitle(getString(R.string.mfa_start_over));
        Utils.hideLogoutMenuItem(menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking runs on every resume, not only after creation, so each return to this screen
        // reports the number-on-file state again.
        AnalyticsTracker.track(IfsAppState.MFA_NUMBER_ON_FILE);
    }
}
