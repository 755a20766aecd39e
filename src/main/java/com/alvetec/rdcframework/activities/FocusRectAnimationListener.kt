/*
 * Hides the focus rectangle when its animation ends.
 */
package com.alvetec.rdcframework.activities

import android.view.View
import android.view.animation.Animation

/**
 * [Animation.AnimationListener] implementation for focus rect.
 */
internal class FocusRectAnimationListener(private val activity: CameraActivity) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // INVISIBLE keeps the view's layout space for the next focus.
        activity.mFocusRectView.visibility = View.INVISIBLE
    }
}
