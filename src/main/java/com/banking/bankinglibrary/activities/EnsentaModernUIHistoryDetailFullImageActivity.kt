/*
 * Hosts the full-size check image view for a history item. It uses the same title as the detail
 * screen and inflates a layout holding the image details fragment.
 */
package com.banking.bankinglibrary.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController

class EnsentaModernUIHistoryDetailFullImageActivity : IFSActivityController() {
    /**
     * SCREEN_ORIENTATION_FULL_USER lets the screen rotate to any sensor orientation unless the
     * user has locked rotation. This allows wide check images to be viewed in landscape.
     */
    override fun getDefaultOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_FULL_USER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBarHelper.setTitleResId(R.string.Title_Check_History_Detail)
        actionBarHelper.setDisplayEnabled(true)
        setContentViewWithFragments(R.layout.ensenta_modern_ui_history_details_images_detail_activity, intArrayOf(R.id.ensenta_modern_ui_check_images_details_fragment))
    }
}
