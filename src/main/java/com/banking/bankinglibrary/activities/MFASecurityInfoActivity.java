/*
 * Hosts the security-info step of the MFA flow. onCreate disables action bar display, sets the
 * no-back up icon and the secure-login subtitle, and inflates the security-info fragment layout.
 * The options menu retitles the logout entry as start-over before passing the menu to
 * Utils.hideLogoutMenuItem, and each resume reports the security analytics state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;
import tracking.AnalyticsTracker;

/**
 * Activity for MFA flow security info
 */
public class MFASecurityInfoActivity  extends IFSActivityController {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.mfa_security_info_activity;
        actionBarHelper.setDisplayEnabled(false);
        actionBarHelper.setUpIndicator(R.drawable.drawer_no_back_icon);
        actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.mfa_secure_login));

        setContentViewWithFragments(layout, new int[] { R.id.fragment_mfaSecurityInfo });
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
        // Fires on every resume, so the security state is counted each time the screen returns to
        // the foreground.
        AnalyticsTracker.track(IfsAppState.MFA_SECURITY);
    }
}
