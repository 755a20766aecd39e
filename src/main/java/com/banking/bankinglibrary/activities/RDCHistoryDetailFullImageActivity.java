/*
 * Shows the full-size check history image fragment with the check history title and the action bar
 * enabled. It picks the _tab layout when isCallSupported returns true and locks the screen to
 * sensor landscape through getDefaultOrientation.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class RDCHistoryDetailFullImageActivity extends IFSActivityController {

    /**
     * See {@link android.app.Activity#onCreate(Bundle)}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout = R.layout.rdc_check_history_detail_full_image_activity;

        // Only the layout changes between the two cases; the fragment container id is the same in
        // both.
        if (IFSActivityController.isCallSupported()) {
            layout = R.layout.rdc_check_history_detail_full_image_activity_tab;
        }

        this.actionBarWrapper.setTitleResId(R.string.Title_Check_History_Detail);

        this.setContentViewWithFragments(layout, new int[]{
                R.id.check_history_detail_full_image_fragment
        });

        this.actionBarWrapper.setDisplayEnabled(true);
    }
    /**
     * @return SCREEN_ORIENTATION_SENSOR_LANDSCAPE
     */
    @Override
    public int getDefaultOrientation() {
        // Sensor landscape lets the image turn between both landscape directions but never into
        // portrait.
        return  ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
}
