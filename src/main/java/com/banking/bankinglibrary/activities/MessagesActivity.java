/*
 * Shows the messages screen with bottom navigation and lets its MessagesFragment raise
 * confirmation dialogs through the DialogCallback interface. The localDialogOpen flag keeps at
 * most one dialog up: showConfirmation sets it, and a DialogConfirmationEvent received on the
 * shared Otto bus clears it. The flag survives recreation through the saved-instance bundle. The
 * activity is subscribed to that bus only between onResume and onPause.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import app.data.AppSession;
import com.squareup.otto.Subscribe;
import listeners.DialogCallback;
import tracking.AnalyticsTracker;

/**
 * Activity for Messages.
 */
public class MessagesActivity extends IFSActivityController implements DialogCallback {
    /**
     * Set once a confirmation dialog is shown and cleared by the confirmation event; it is
     * restored in onCreate, so showConfirmation stays a no-op after recreation while the flag is
     * set.
     */
    public boolean localDialogOpen;

    @Override
    public void showConfirmation(String title, String message) {
        // Repeated calls while the flag is set are dropped, so only the first title and message
        // reach the screen.
        if (!localDialogOpen) {
            localDialogOpen = true;
            DialogConfirmationEvent event = new DialogConfirmationEvent();
            ConfirmationDialogFragment
                    .newInstanceWithDefaultIcon(title, message, event)
                    .show(getSupportFragmentManager(), getClass().getName());
        }
    }

    @Override
    public void onDialogCancel() {
        // Cancelling switches to the bottom-navigation tab at index 2.
        int accountsPosition = 2;
        navigateToTab(accountsPosition);
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only the fragment attached under the notification-center id is cast and given this
        // activity as its listener; any other fragment is ignored.
        if (R.id.fragment_notification_center == fragment.getId()) {
            MessagesFragment messagesFragment =
                    (MessagesFragment) fragment;
            messagesFragment.setListener(this);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The bottom-navigation extra is stored in sessionInvalid and, when true, turns off action
        // bar display.
        sessionInvalid = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarHelper.setDisplayEnabled(!sessionInvalid);
        setBottomNavigationVisibility(View.VISIBLE);
        setContentViewWithFragments(R.layout.messages_activity,
                new int[] { R.id.fragment_notification_center });

        if (savedInstanceState == null) {
            localDialogOpen = false;
        } else {
            localDialogOpen = savedInstanceState.getBoolean("LOCAL_DIALOG_OPEN");
        }
    }

    /**
     * Clears the flag so the next showConfirmation can open a dialog; Otto delivers this only
     * while the activity is registered, between onResume and onPause.
     */
    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent event) {
        localDialogOpen = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.getSharedCache().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.getSharedCache().register(this);
        AnalyticsTracker.track(IfsAppState.TRACK_PUSHNOTIFICATION_MESSAGES_SELECTED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //Retain some state variables
        outState.putBoolean("LOCAL_DIALOG_OPEN", localDialogOpen);
    }
    /* (non-Javadoc)
     * @see com.banking.bankinglibrary.controller.IFSActivityController#getNavigationItem()
     */
    @Override
    public StaticNavigationItem getNavigationItem() {
        return AppSession.getInstance().isTinEnabled() ? StaticNavigationItem.BMA_MESSAGES :
                StaticNavigationItem.MESSAGES;
    }

    /* (non-Javadoc)
     * @see com.banking.bankinglibrary.controller.IFSActivityController#getScreenTitle()
     */
    @Override
    public String getScreenTitle() {
     return super.getScreenTitle();
    }
}
