/*
 * Shows the RDC get-started fragment. It stores IS_BOTTOM_NAVIGATION_MENU_ITEM from the intent in
 * sessionInvalid, which hides the action bar when the screen is opened from bottom navigation. The
 * navigation item depends on isTinEnabled, the home action hides the keyboard before normal
 * handling, and each resume reports the RDC_MAIN analytics state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.data.AppSession;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import tracking.AnalyticsTracker;

public class RDCGetStartedActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupLayout();
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        // BMA_RDC when isTinEnabled is true, RDC otherwise; read on each call, so it follows the
        // current session.
        return AppSession.getInstance().isTinEnabled() ? StaticNavigationItem.BMA_RDC : StaticNavigationItem.RDC;
    }

    @Override
    public boolean onActionItemSelected(int itemId) {

        if (android.R.id.home == itemId) {
            // The keyboard is hidden before the superclass handles the home action; the superclass
            // result is returned either way.
            this.hideKeyboard();
        }
        return super.onActionItemSelected(itemId);
    }

    public final void setupLayout() {
        int layout = R.layout.rdc_getstarted_activity;

        // The bottom-navigation flag is stored in the inherited sessionInvalid field; a missing
        // extra gives false, so the action bar stays visible.
        this.sessionInvalid = this.getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

        //make sure action bar is hidden if from bottom navigation
        this.actionBarWrapper.setDisplayEnabled(!this.sessionInvalid);

        this.setContentViewWithFragments(layout, new int[]{
                R.id.fragment_rdcgetstarted
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackState(IfsAppState.RDC_MAIN);
    }
}
