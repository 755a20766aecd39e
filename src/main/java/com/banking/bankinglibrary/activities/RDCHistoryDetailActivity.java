/*
 * Shows the check history detail fragment with a fixed title and the action bar enabled. It uses
 * the _tab layout when IFSActivityController.isCallSupported returns true and the standard layout
 * otherwise.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class RDCHistoryDetailActivity extends IFSActivityController {

    /**
     * See {@link android.app.Activity#onCreate(Bundle)}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout = R.layout.rdc_check_history_detail_activity;

        // Only the layout changes between the two cases; the fragment container id is the same in
        // both.
        if (IFSActivityController.isCallSupported()) {
            layout = R.layout.rdc_check_history_detail_activity_tab;
        }

        this.actionBarWrapper.setTitleResId(R.string.Title_Check_History_Detail);

        this.setContentViewWithFragments(layout, new int[]{
                R.id.check_history_detail_fragment
        });

        this.actionBarWrapper.setDisplayEnabled(true);
    }


}
