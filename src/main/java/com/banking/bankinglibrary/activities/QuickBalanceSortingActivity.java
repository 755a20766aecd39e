/*
 * Hosts the quick balance account sorting fragment and toggles it between viewing and editing
 * through two action bar items, start sorting and done sorting. Only the item matching the editing
 * flag is shown and enabled. The flag survives recreation in the saved Bundle, and every change is
 * pushed to the fragment so it can animate. While resumed, the activity is registered on the
 * shared Otto bus and hides both items when an AccountsChangedEvent arrives.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.squareup.otto.Subscribe;
import tracking.AnalyticsTracker;

import events.AccountsChangedEvent;

/**
 * Hosts the quick balance account sorting feature.
 */
public class QuickBalanceSortingActivity extends IFSActivityController {
    /**
     * True while the list is in edit mode; saved under QB_EDIT_STATE.
     */
    public boolean editing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewWithFragments(R.layout.quick_balance_sorting_activity, new int[]{
                R.id.fragment_quick_balance_sort,
        });

        String subtitle = Utils.getStringOrNull(R.string.qb_account_order_label);
        if (!TextUtils.isEmpty(subtitle)) {
            this.actionBarWrapper.setSubtitleText(subtitle);
        }

        // Pick the menu matching the palette
        if (ColorContainer.getInstance().assetIsLight()) {
            // The menu resource must be chosen here, before onCreateOptionsMenu inflates it from
            // the wrapper.
            this.actionBarWrapper.setMenuResId(R.menu.ab_qb_sort_menu);
        } else {
            this.actionBarWrapper.setMenuResId(R.menu.ab_qb_sort_menu_dark);
        }

        this.actionBarWrapper.setDisplayEnabled(true);

        // Restore the edit state
        if (null != savedInstanceState) {
            // Defaults to false when the key is absent, keeping a fresh screen out of edit mode.
            this.editing = savedInstanceState.getBoolean("QB_EDIT_STATE", false);
        }

        // Applies the restored or default flag to the items and the fragment; close is false
        // because no edit is being completed here.
        this.updateSortingButtons(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(this.actionBarWrapper.getMenuResId(), menu);

        // Set invisible regardless of login state, unlike the other quick balance screens.
        this.setMenuVisibility(View.INVISIBLE);

        return true;
    }

    @Override
    public boolean onActionItemSelected(int itemId) {
        // Done ends editing with close true; start begins it with close false. Other ids, home
        // among them, go to the superclass.
        if (R.id.qb_done_sorting == itemId) {
            this.editing = false;
            this.updateSortingButtons(true);
            return true;
        } else if (R.id.qb_start_sorting == itemId) {
            this.editing = true;
            this.updateSortingButtons(false);
            return true;
        }

        return super.onActionItemSelected(itemId);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean("QB_EDIT_STATE", this.editing);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause and registered before super.onResume, so bus events
        // are delivered only between resume and pause.
        Utils.getSharedCache().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Utils.getSharedCache().register(this);
        super.onResume();
        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_ACCOUNT_SORTING);
    }

    //
    // EVENT BUS CALLBACK
    //
    @Subscribe
    public void onQuickBalanceDisabled(AccountsChangedEvent event) {
        // Hide and disable both sorting actions
        this.actionBarWrapper.setItemVisible(R.id.qb_done_sorting, false);
        this.actionBarWrapper.setItemEnabled(R.id.qb_done_sorting, false);
        // The editing flag is left unchanged, so a later call to updateSortingButtons can show the
        // items again.
        this.actionBarWrapper.setItemVisible(R.id.qb_start_sorting, false);
        this.actionBarWrapper.setItemEnabled(R.id.qb_start_sorting, false);
    }

    //
    // UTILITIES
    //
    public final void updateSortingButtons(boolean close) {
        // Complete tasking
        this.actionBarWrapper.setItemVisible(R.id.qb_done_sorting, this.editing);
        // With editing true, done is visible and enabled while start is hidden and disabled; with
        // false it is the reverse, so exactly one item is usable.
        this.actionBarWrapper.setItemEnabled(R.id.qb_done_sorting, this.editing);
        // Start tasking
        this.actionBarWrapper.setItemVisible(R.id.qb_start_sorting, !this.editing);
        this.actionBarWrapper.setItemEnabled(R.id.qb_start_sorting, !this.editing);

        // Tell the fragment directly so it can animate the change
        QuickBalanceSortingFragment fragment = (QuickBalanceSortingFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_quick_balance_sort);
        // If the fragment isn't attached yet, only the action bar items change.
        if (null != fragment) {
            fragment.handleEditToggle(this.editing, close);
        }
    }
}
