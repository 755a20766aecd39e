package com.banking.nydig.flow.trade.controller

import android.app.Activity
import android.view.WindowManager

/**
 * Window set-up of the trade screen: the keyboard of the amount fields in its pages resizes the
 * window instead of covering the pager.
 */
object ActivityHelper {

    @JvmStatic
    fun configure(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
