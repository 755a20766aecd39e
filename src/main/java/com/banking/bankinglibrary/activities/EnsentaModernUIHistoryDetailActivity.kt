/*
 * Hosts the check history detail fragment. It sets the action bar title, inflates the layout with
 * its fragment container, and then enables the action bar display.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController

class EnsentaModernUIHistoryDetailActivity : IFSActivityController() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBarHelper.setTitleResId(R.string.Title_Check_History_Detail)
        setContentViewWithFragments(R.layout.ensenta_modern_ui_check_history_detail_activity, intArrayOf(R.id.ensenta_check_history_detail_fragment))
        actionBarHelper.setDisplayEnabled(true)
    }
}
