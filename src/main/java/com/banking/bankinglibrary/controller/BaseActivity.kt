/*
 * Sets the activity's requested orientation from an override, falling back to a default that is
 * sensor portrait on small screens and full user otherwise. On create the default is applied. On
 * each resume, a top fragment that is a BaseFragment supplies the override, and a back-stack
 * listener is attached once so later stack changes reapply it and then call onBackStackChanged. On
 * destroy the device orientation is restored and the listener removed.
 */
package com.banking.bankinglibrary.controller

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.banking.bankinglibrary.utils.Utils

/**
 * Base class for all Activity classes.
 *
 *  - Handles the orientation of the device.
 */
abstract class BaseActivity: AppCompatActivity() {
    /**
     * -1 marks no override, so resolveOrientation returns getDefaultOrientation.
     */
    private var orientationOverride: Int = -1
    /**
     * onResume runs repeatedly, and this flag keeps the listener from being added more than once.
     */
    private var backStackListenerAttached = false

    /**
     * Listener added in [registerBackStackListener]
     */
    private val onBackStackChangedListener by lazy {
        // Built once lazily, so the instance that is added is the same one removed in onDestroy.
        FragmentManager.OnBackStackChangedListener {
            applyTopFragmentOrientation()
            onBackStackChanged()
        }
    }

    /**
     * Default value reserved for [setOrientationOverride]
     * Uses the [getDeviceOrientation]. Can be changed if more control is needed
     */
    open fun getDefaultOrientation(): Int = getDeviceOrientation()

    fun resolveOrientation(): Int =
        if (orientationOverride == -1) getDefaultOrientation() else orientationOverride

    fun getDeviceOrientation() =
        if (Utils.isSmallScreen())
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER

    fun setOrientationOverride(orientation: Int) {
        orientationOverride = orientation
        requestedOrientation = resolveOrientation()
    }

    /**
     * Optional hook to override the back stack behavior.
     */
    open fun onBackStackChanged() {
        // Override for custom behavior if needed
    }

    private fun applyTopFragmentOrientation() {
        val allFragments = supportFragmentManager.fragments

        // The last fragment in the list is taken as the top, and an empty list gives null, which
        // changes nothing.
        val topFragment = allFragments.reversed().firstOrNull()

        if (topFragment is BaseFragment) {
            // A top fragment that is not a BaseFragment leaves the current orientation as it is.
            setOrientationOverride(topFragment.getDefaultResultCode())

            return
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOrientationOverride(getDefaultOrientation())
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()

        setOrientationOverride(getDeviceOrientation())
        supportFragmentManager.removeOnBackStackChangedListener(onBackStackChangedListener)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()

        applyTopFragmentOrientation()
        registerBackStackListener()
    }

    fun registerBackStackListener() {
        if (backStackListenerAttached) return

        supportFragmentManager.addOnBackStackChangedListener(onBackStackChangedListener)
        backStackListenerAttached = true
    }
}
