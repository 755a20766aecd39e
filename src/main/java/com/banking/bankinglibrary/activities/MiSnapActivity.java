/*
 * Hosts the MiSnap camera overlay fragment on a landscape-only screen, hiding the home control
 * before the camera layout is inflated.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Activity for MiSnap.
 */
public class MiSnapActivity extends IFSActivityController {

    /*
     * (non-Javadoc)
     * @see com.banking.bankinglibrary.controller.IFSActivityController#applyTheme()
     */
    @Override
    public void applyTheme() {
        // Intentionally empty: no theme is applied here.
    }

    /*
     * (non-Javadoc)
     * @see
     * com.banking.bankinglibrary.controller.IFSActivityController#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarHelper.setHomeVisible(false);
        setContentViewWithFragments(R.layout.misnap_camera_activity,
                new int[] { R.id.misnapOverlayFragment });
    }

    /*
     * (non-Javadoc)
     * @see com.banking.bankinglibrary.controller.IFSActivityController#getDefaultOrientation()
     */
    @Override
    public int getDefaultOrientation() {
        // Sensor landscape lets the screen follow the device between both landscape directions but
        // never switches to portrait.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
}
