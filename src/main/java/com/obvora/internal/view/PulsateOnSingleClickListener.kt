package com.obvora.internal.view

import android.os.SystemClock
import android.view.View

/**
 * # PulsateOnSingleClickListener
 * An abstract `View.OnClickListener` implementation that runs the `onSingleClick()`
 * method when the user clicks a button only once in 1 second. Multiclicks will
 * be ignored and will not trigger the `onSingleClick()` method.
 */
abstract class PulsateOnSingleClickListener : View.OnClickListener {

    private var mLastClickTime: Long = 0

    abstract fun onSingleClick(v: View, input: String)

    override fun onClick(v: View) {
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = currentClickTime - mLastClickTime

        // Updated even for ignored clicks, so taps spaced under 1000 ms keep being dropped until a
        // gap of over 1000 ms.
        mLastClickTime = currentClickTime
        // Exactly 1000 ms apart still counts as a repeat.
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return
        onSingleClick(v, "")
    }

    companion object {
        private const val MIN_CLICK_INTERVAL: Long = 1000
    }
}
