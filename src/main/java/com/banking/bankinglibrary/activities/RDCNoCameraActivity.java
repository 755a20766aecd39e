/*
 * Shows the no-camera fragment, using the _tab layout when isCallSupported returns true. It hides
 * the action bar when IS_BOTTOM_NAVIGATION_MENU_ITEM is set and reports BMA_RDC or RDC as its
 * navigation item depending on isTinEnabled.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.data.AppSession;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

public class RDCNoCameraActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.rdc_no_camera_activity;

        if (IFSActivityController.isCallSupported()) {
            layout = R.layout.rdc_no_camera_activity_tab;
        }
        // Read before the content is inflated so the action bar state is set first; a missing
        // extra gives false and the bar stays visible.
        this.sessionInvalid = this.getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

        //make sure action bar is hidden if from bottom navigation
        this.actionBarWrapper.setDisplayEnabled(!this.sessionInvalid);

        this.setContentViewWithFragments(layout, new int[]{
                R.id.fragment_noCamera
        });
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        // Evaluated on each call, so it follows the session's current isTinEnabled value.
        return AppSession.getInstance().isTinEnabled() ? StaticNavigationItem.BMA_RDC : StaticNavigationItem.RDC;
    }
}
