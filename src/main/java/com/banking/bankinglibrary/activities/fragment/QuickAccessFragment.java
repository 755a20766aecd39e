/*
 * Shows the quick-access settings screen, with a current-device quick-balance row and a wearable
 * row that each appear only when QuickBalanceHelper reports their feature enabled. Tapping a row
 * opens its settings activity, and opening either row marks its features known when a session is
 * active. onResume refreshes both status texts and shows the sort row only for an active, enabled
 * user with quick balance or wear permission on. Back finishes the host.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSortingActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity;

public class QuickAccessFragment extends BaseBankingFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        LayoutInflater inflateView = inflateWithFactory(inflater);
        fragmentView = inflateView.inflate(R.layout.quick_access_layout, parent, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        this.requestDialog(0);
        refreshQuickAccessState();
    }

    /**
     * Click listeners are attached only to groups that are shown, so hidden rows never receive
     * taps.
     */
    private void refreshQuickAccessState() {

        if (isSessionActive()) {
            requestDialog(0);
        }

        Group quickBalanceGp = (Group) findViewFromAny(R.id.qb_current_device_group);
        Group androidWearGp = (Group) findViewFromAny(R.id.qb_android_wear_group);

        if (QuickBalanceHelper.getInstance().isWearEnabled()) {
            androidWearGp.setVisibility(View.VISIBLE);
            setClickListeners(androidWearGp);
        } else {
            androidWearGp.setVisibility(View.GONE);
        }

        if (QuickBalanceHelper.getInstance().isQuickBalanceEnabled2()) {
            quickBalanceGp.setVisibility(View.VISIBLE);
            setClickListeners(quickBalanceGp);
        } else {
            quickBalanceGp.setVisibility(View.GONE);
        }
    }

    /**
     * Every view a Group references gets the fragment as listener, so tapping the row or its state
     * text works alike; onClick ignores any other referenced id.
     */
    private void setClickListeners(Group group) {
        int[] referencedIds = group.getReferencedIds();
        for (int id : referencedIds) {
            findViewFromAny(id).setOnClickListener(this);
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent key) {
        if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finishHost();
            return true;
        } else {
            return super.handleKeyEvent(keyCode, key);
        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.qb_current_device_row || viewId == R.id.qb_current_device_state) {

            if (isSessionActive()) {
                Utils.markFeatureKnown("quick_balance_feature");
                Utils.markFeatureKnown("quick_balance_sort_feature");
            }

            Intent intent = new Intent(getAppContext(), QuickBalanceSettingsActivity.class);
            startActivity(intent);

        } else if (viewId == R.id.qb_android_wear_row || viewId == R.id.qb_android_wear_state) {
            if (isSessionActive()) {
                Utils.markFeatureKnown("wear_feature");
            }
            Intent intent = new Intent(getAppContext(), AndroidWearSettingsActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.qb_sort_option) {
            Intent intent = new Intent(getAppContext(), QuickBalanceSortingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        TextView currentDeviceState = (TextView) findViewFromAny(R.id.qb_current_device_state);
        String quickBalanceStatus = QuickBalanceHelper.getInstance().getQuickBalanceStatus();
        currentDeviceState.setText(quickBalanceStatus);
        currentDeviceState.setContentDescription(quickBalanceStatus);

        TextView androidWearState = (TextView) findViewFromAny(R.id.qb_android_wear_state);
        String wearStatus = QuickBalanceHelper.getInstance().getWearStatus();
        androidWearState.setText(wearStatus);
        androidWearState.setContentDescription(wearStatus);

        View sortOptionRow = findViewFromAny(R.id.qb_sort_option);
        QuickBalanceHelper quickBalanceHelper = QuickBalanceHelper.getInstance();
        if (isSessionActive() && quickBalanceHelper.isCurrentUserEnabled() &&
                (quickBalanceHelper.isQuickBalanceOn() || quickBalanceHelper.isWearPermissionOn())) {
            sortOptionRow.setVisibility(View.VISIBLE);
            sortOptionRow.setOnClickListener(this);
        } else {
            sortOptionRow.setVisibility(View.GONE);
        }
    }
}
