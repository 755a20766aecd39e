/*
 * Shows the subscription configuration fragment with the action bar and menu made visible. The
 * subtitle comes from srt_frequency_label when that string is non-empty.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Hosts the create subscription configuration fragment.
 */
public class SRTCreateSubscriptionConfigurationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewWithFragments(R.layout.srt_create_subscription_configuration_activity_layout , new int[]{
                R.id.srt_create_subscription_configuration_fragment
        });

        // getStringOrNull may give null; TextUtils.isEmpty treats null and "" alike, so no
        // subtitle is set in either case.
        String subtitle = Utils.getStringOrNull(R.string.srt_frequency_label);
        if (!TextUtils.isEmpty(subtitle)) {
            this.actionBarWrapper.setSubtitleText(subtitle);
        }

        this.actionBarWrapper.setDisplayEnabled(true);
        this.setMenuVisibility(View.VISIBLE);
    }

}
