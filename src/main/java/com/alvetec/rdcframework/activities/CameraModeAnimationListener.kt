/*
 * Handles the end of the capture-mode switch animation. On start, it schedules a center focus 1600
 * ms later. On end, it hides the alignment layout and gives the overlay its mode. In the unchecked
 * mode, it may show the tooltip.
 */
package com.alvetec.rdcframework.activities

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import com.alvetec.rdcframework.model.DepositModel

/**
 * [Animation.AnimationListener] implementation for capture mode animation.
 * Schedules focusing at the center 1600ms after the animation started.
 * Also, shows the tooltip for auto capture mode if needed.
 */
internal class CameraModeAnimationListener(private val activity: CameraActivity) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {
        // focus at center point
        Handler(Looper.getMainLooper()).postDelayed({ focusAtCenter(activity) }, 1600)
    }

    override fun onAnimationEnd(animation: Animation) {
        activity.mLayoutAlignment.visibility = View.INVISIBLE
        // An unchecked switch maps to mode 1, a checked one to 0.
        activity.cameraOverlay!!.setCameraMode(if (!activity.mCameraMode.isChecked) 1 else 0)

        if (!activity.mCameraMode.isChecked) {
            // The tooltip shows only when that side's instruction screen was turned off and its
            // tooltip flag is not cleared; a missing key reads as true.
            when {
                activity.side == DepositModel.RDCImageSide.FRONT &&
                        !activity.sharedPrefs.getBoolean("settings.deposit.showFrontInstruction", true) &&
                        activity.sharedPrefs.getBoolean("settings.deposit.showFrontTooltip", true) ->
                    activity.showTooltip()
                activity.side == DepositModel.RDCImageSide.BACK &&
                        !activity.sharedPrefs.getBoolean("settings.deposit.showBackInstruction", true) &&
                        activity.sharedPrefs.getBoolean("settings.deposit.showBackTooltip", true) ->
                    activity.showTooltip()
            }
        }
    }

    companion object {
        fun focusAtCenter(activity: CameraActivity) {
            // The mode is read when the delayed task runs, not when it was posted.
            if (!activity.mCameraMode.isChecked) {
                // Integer halves, e.g. a 1080×1921 preview focuses at (540, 960).
                val x = activity.mCameraPreview.width / 2
                val y = activity.mCameraPreview.height / 2
                activity.focusAtPoint(Point(x, y), false)
            }
        }
    }
}
