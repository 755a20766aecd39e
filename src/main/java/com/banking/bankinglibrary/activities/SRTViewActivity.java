/*
 * Hosts the subscription view fragment and picks its title from the launch intent. getTitleResId
 * starts with the success-screen title. It switches to the transfer-details title when
 * EDIT_SUBSCRIPTION_MODE_KEY names DETAILS, UPDATED, EXPIRED or UNEDITABLE. onCreate applies that
 * id to both the action bar wrapper and the activity title before inflating the layout and showing
 * the bottom navigation.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

/**
 * SRTViewActivity. Host of the view and/or edit subscription fragment.
 */

public class SRTViewActivity extends IFSActivityController
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setDisplayEnabled(true);

        int titleResId = getTitleResId();
        actionBarWrapper.setTitleResId(titleResId);

        setTitle(titleResId);

        setContentViewWithFragments(R.layout.srt_view_activity_layout,
                new int[]{R.id.srt_view_fragment});

        setBottomNavigationVisibility(View.VISIBLE);
    }

    /**
     * Returns the title string resource.
     *
     * @return the title string resource id
     */
    public final int getTitleResId()
    {
        int titleResId = R.string.terminal_success_screen_title;

        Intent intent = getIntent();
        if (intent.hasExtra("EDIT_SUBSCRIPTION_MODE_KEY"))
        {
            try
            {
                // valueOf throws for a null or unknown name; the catch below logs it and keeps the
                // default title. For example, "UPDATED" gives the details title, while any other
                // valid constant keeps the success title.
                AppConstants.SRTScreenMode screenMode = AppConstants.SRTScreenMode.valueOf(intent.getStringExtra("EDIT_SUBSCRIPTION_MODE_KEY"));

                if (AppConstants.SRTScreenMode.DETAILS == screenMode ||
                        AppConstants.SRTScreenMode.UPDATED == screenMode ||
                        AppConstants.SRTScreenMode.EXPIRED == screenMode ||
                        AppConstants.SRTScreenMode.UNEDITABLE == screenMode)
                {
                    titleResId = R.string.terminal_transfer_details_screen_title;
                }
            }
            catch (Throwable t)
            {
                Utils.logDebug("SRTViewActivity", "Failed parsing edit subscription mode: " + t.getMessage());
            }
        }

        return titleResId;
    }

}
