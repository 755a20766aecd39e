/*
 * Hosts the verify-code step of the MFA flow, inflating the verify-code fragment layout and
 * retitling the menu's logout entry as start-over before Utils.hideLogoutMenuItem receives the
 * menu.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Activity for MFA flow verify code
 */
public class MFAVerifyCodeActivity extends IFSActivityController {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.mfa_verify_code_activity;
        // Unlike the confirm-ID, poll and security-info screens, action bar display is enabled
        // here, while the no-back up icon is still set.
        actionBarHelper.setDisplayEnabled(true);
        actionBarHelper.setUpIndicator(R.drawable.drawer_no_back_icon);
        actionBarHelper
                .setSubtitleText(Utils.getStringOrNull(R.string.mfa_secure_login));

        setContentViewWithFragments(layout, new int[] { R.id.fragment_mfaVerifyCode });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuItem item = menu.findItem(R.id.app_header_logout);
        item.setTitle(Utils.getStringOrNull(R.string.mfa_start_over));
        Utils.hideLogoutMenuItem(menu);
        return true;
    }
}
