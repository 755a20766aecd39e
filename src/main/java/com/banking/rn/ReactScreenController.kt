package com.banking.rn

import android.os.Bundle
import com.banking.bankinglibrary.controller.IFSActivityController
import com.facebook.react.ReactApplication
import com.facebook.react.ReactDelegate
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler

/**
 * A screen whose content is drawn by the React Native bundle that the application's host loads.
 * The bundle registers one root component; the launch options tell it which screen to show. The
 * screen's lifecycle and back presses are passed on to React Native.
 */
abstract class ReactScreenController : IFSActivityController(), DefaultHardwareBackBtnHandler {

    private var reactDelegate: ReactDelegate? = null

    /** The props the React Native screen starts with. */
    protected abstract fun getLaunchOptions(): Bundle

    /** True when the React Native screen covers the whole window, toolbar and bottom bar included. */
    protected abstract fun isFullScreen(): Boolean

    val reactRootView: ReactRootView?
        get() = reactDelegate?.reactRootView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = (application as ReactApplication).reactNativeHost
        val delegate = ReactDelegate(this, host, MAIN_COMPONENT, getLaunchOptions())
        reactDelegate = delegate
        delegate.loadApp()
        setContentViewWithView(delegate.reactRootView, isFullScreen())
    }

    override fun onResume() {
        super.onResume()
        reactDelegate?.onHostResume()
    }

    override fun onPause() {
        super.onPause()
        reactDelegate?.onHostPause()
    }

    override fun onDestroy() {
        reactDelegate?.onHostDestroy()
        reactDelegate = null
        super.onDestroy()
    }

    /** React Native sees the back press first; it calls invokeDefaultOnBackPressed when it has no use for it. */
    override fun onBackPressed() {
        if (reactDelegate?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        /** The component the bundle registers at its entry (src/main.tsx). */
        const val MAIN_COMPONENT = "main"

        /** The launch option naming the screen the root component shows. */
        const val SCREEN = "screen"
    }
}
