/*
 * Hosts the out-of-band status step of the MFA flow: onCreate disables action bar display, sets
 * the no-back up icon and the secure-login subtitle, then inflates a layout holding the single OOB
 * status fragment, with no menu or analytics hooks overridden.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Activity for MFA flow oob pending
 */
public class MFAOOBStatusActivity extends IFSActivityController {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.mfa_oob_status_activity;
        actionBarHelper.setDisplayEnabled(false);
        actionBarHelper.setUpIndicator(R.drawable.drawer_no_back_icon);
        actionBarHelper
                .setSubtitleText(Utils.getStringOrNull(R.string.mfa_secure_login));

        setContentViewWithFragments(layout, new int[] {R.id.fragment_mfaOOBStatus });
    }
}
