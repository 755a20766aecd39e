/*
 * Shows the check review fragment locked to sensor landscape, with no home button. An empty
 * applyTheme override turns off theming for this screen.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts the remote deposit check review fragment.
 */
public class ReviewSnapActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden before the content is inflated, so this screen offers no home action.
        this.actionBarWrapper.setHomeVisible(false);
        this.setContentViewWithFragments(R.layout.rdc_reviewsnap_activity, new int[]{
                R.id.fragment_rdcreviewsnap
        });
    }

    /**
     * @return SCREEN_ORIENTATION_SENSOR_LANDSCAPE
     */
    @Override
    public int getDefaultOrientation() {
        return  ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * The body is empty, so calls to applyTheme on this activity change nothing.
     */
    @Override
    public void applyTheme() {
    }
}
