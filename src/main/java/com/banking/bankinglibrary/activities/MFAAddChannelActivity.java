/*
 * Shows the MFA screen for adding a new phone number, under a secure-login subtitle with the
 * action bar's display disabled. The menu's logout item is retitled to start over. The phone field
 * is reset only when the activity is created fresh, and each resume reports MFA_ADD_NEW_NUMBER to
 * analytics.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.tab.components.PhoneTextView;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class MFAAddChannelActivity extends MFAAddChannelActivityBase {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int layoutId = R.layout.mfa_add_channel_activity;
        int[] fragmentIds = new int[]{R.id.fragment_mfaAddChannel};
        actionBarHelper.setDisplayEnabled(false);
        actionBarHelper.setUpIndicator(R.drawable.drawer_no_back_icon);
        actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.mfa_secure_login));
        setContentViewWithFragments(layoutId, fragmentIds);
        View findViewById = findViewById(R.id.tfrAmntEditTxt);
        // The phone field is reset only when there is no saved state, so text restored after
        // recreation is kept. A missing view, or one of another type, is left alone.
        if (!(findViewById == null || !(findViewById instanceof PhoneTextView) || bundle != null)) {
            ((PhoneTextView) findViewById).reset();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.app_header_logout).setTitle(getString(R.string.mfa_start_over));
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
        AnalyticsTracker.trackState(IfsAppState.MFA_ADD_NEW_NUMBER);
    }
}
