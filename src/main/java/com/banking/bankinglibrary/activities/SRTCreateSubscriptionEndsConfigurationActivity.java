/*
 * Hosts the subscription "ends" configuration fragment. On creation it inflates the layout that
 * holds that fragment and puts the ends label in the action bar subtitle. It then enables the
 * action bar display and shows the bottom navigation.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 * This activity hosts SRTCreateSubscriptionEndsConfigurationFragment.
 */

public class SRTCreateSubscriptionEndsConfigurationActivity extends IFSActivityController
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentViewWithFragments(R.layout.srt_create_subscription_ends_configuration_activity_layout,
                new int[]{R.id.srt_create_subscription_ends_configuration_fragment});

        String actionBarTitle = Utils.getStringOrNull(R.string.srt_ends_label);
        // A null or empty label is not applied, so the subtitle is left untouched.
        if(!TextUtils.isEmpty(actionBarTitle))
        {
            this.actionBarWrapper.setSubtitleText(actionBarTitle);
        }

        this.actionBarWrapper.setDisplayEnabled(true);

        this.setBottomNavigationVisibility(View.VISIBLE);

    }
}
