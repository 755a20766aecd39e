/*
 * Shows the polling step of the MFA flow, setting the no-back up icon and the secure-login
 * subtitle on the action bar before inflating the poll-status fragment layout.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Polling screen of the MFA flow. It extends MFAPollStatusActivityBase rather than IFSActivityController.
 */
public class MFAPollStatusActivity extends MFAPollStatusActivityBase {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.mfa_poll_status_activity;
        actionBarHelper.setDisplayEnabled(false);
        actionBarHelper.setUpIndicator(R.drawable.drawer_no_back_icon);
        actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.mfa_secure_login));
        setContentViewWithFragments(layout, new int[] {R.id.fragment_mfaPollStatus });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu is built first, then its logout item is retitled as start-over and the
        // menu is passed to Utils.hideLogoutMenuItem; returning true keeps the menu displayed.
        super.onCreateOptionsMenu(menu);
        final MenuItem item = menu.findItem(R.id.app_header_logout);
        item.setTitle(getString(R.string.mfa_start_over));
        Utils.hideLogoutMenuItem(menu);
        return true;
    }
}
