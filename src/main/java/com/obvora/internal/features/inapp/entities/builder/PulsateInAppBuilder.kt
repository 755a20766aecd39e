/*
 * Collects an in-app notification, application, parent view, duration and listener through chained
 * setters. build() then passes them to the small or big in-app factory, depending on the size that
 * inApp() picked. Each setter returns the same builder, so calls can be chained in any order.
 * inApp(), application(), parentView() and listener() must all run before build(), because reading
 * an unset lateinit field throws. Only the small variant receives the duration.
 */
package com.obvora.internal.features.inapp.entities.builder

import android.app.Application
import android.view.ViewGroup
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.inapp.entities.IPulsateInApp
import com.obvora.internal.features.inapp.entities.PulsateBigInApp
import com.obvora.internal.features.inapp.entities.PulsateSmallInApp

class PulsateInAppBuilder {
    private lateinit var mApplication: Application
    private var mDuration = 0
    private var mInAppNotification: PulsateInAppNotification? = null

    // 0 until inApp() picks a size; build() then returns null
    private var mInAppType = 0
    private lateinit var mListener: IPulsateInAppListener
    private lateinit var mParentView: ViewGroup
    fun application(application: Application): PulsateInAppBuilder {
        mApplication = application
        return this
    }

    /**
     * Returns null when inApp() was never called, because mInAppType stays 0 and matches neither
     * branch.
     */
    fun build(): IPulsateInApp? {
        var app: IPulsateInApp? = null
        if (mInAppType == PULSATE_IN_APP_SMALL) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_IN_APP_MANAGER,
                PulsateLogTag.PULSATE_IN_APP_MANAGER,
                "mInAppType == PULSATE_IN_APP_SMALL"
            )
            app = PulsateSmallInApp.make(
                mInAppNotification!!,
                mApplication,
                mParentView,
                mDuration,
                mListener
            )
        } else if (mInAppType == PULSATE_IN_APP_BIG) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_IN_APP_MANAGER,
                PulsateLogTag.PULSATE_IN_APP_MANAGER,
                "mInAppType == PULSATE_IN_APP_BIG"
            )
            // The big variant takes no duration, so a value set through duration() has no effect
            // on this path.
            app = PulsateBigInApp.make(mInAppNotification, mApplication, mParentView, mListener)
        }
        return app
    }

    /**
     * Stays 0 when this setter is never called before build().
     */
    fun duration(duration: Int): PulsateInAppBuilder {
        mDuration = duration
        return this
    }

    /**
     * Any size containing "small", such as "small_top", selects the small type, and every other
     * size selects the big type. Calling this again replaces both the notification and the chosen
     * type.
     */
    fun inApp(inApp: PulsateInAppNotification): PulsateInAppBuilder {
        mInAppNotification = inApp
        mInAppType =
            if (mInAppNotification!!.size.contains("small")) PULSATE_IN_APP_SMALL else PULSATE_IN_APP_BIG
        return this
    }

    fun listener(listener: IPulsateInAppListener): PulsateInAppBuilder {
        mListener = listener
        return this
    }

    fun parentView(parentView: ViewGroup): PulsateInAppBuilder {
        mParentView = parentView
        return this
    }

    /**
     * Each callback's errorType parameter carries a click kind or a dismiss kind, not an error.
     */
    interface IPulsateInAppListener {
        fun onClick(inAppNotification: PulsateInAppNotification, errorType: PulsateClickType)
        fun onDismiss(
            inAppNotification: PulsateInAppNotification,
            errorType: PulsateDismissType
        )

        enum class PulsateClickType {
            PULSATE_IN_APP_CLICK_NONE,
            PULSATE_IN_APP_CLICK_ONE,
            PULSATE_IN_APP_CLICK_TWO,
            PULSATE_IN_APP_CLICK_BODY
        }

        enum class PulsateDismissType {
            PULSATE_IN_APP_DISMISS_NONE,
            PULSATE_IN_APP_DISMISS_EVENT_SWIPE,
            PULSATE_IN_APP_DISMISS_EVENT_ACTION,
            PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT,
            PULSATE_IN_APP_DISMISS_EVENT_MANUAL,
            PULSATE_IN_APP_DISMISS_EVENT_ACTIVITY_SWAP
        }
    }

    companion object {
        /**
         * Values stored in mInAppType, which holds 0 before inApp() runs.
         */
        const val PULSATE_IN_APP_SMALL = 1
        const val PULSATE_IN_APP_BIG = 2
    }
}
