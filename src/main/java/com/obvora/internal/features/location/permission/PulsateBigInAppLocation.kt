/*
 * Shows bottom popups that ask the user to opt in to location, one for fine location and one for
 * background location. Each method posts to the activity's content view, inflates its binding, and
 * shows a focusable PopupWindow anchored at the bottom. It then wires the Opt In and Not Now
 * buttons in a later post. Opt In turns on location updates through the SDK manager, dismisses the
 * popup and notifies the listener. It then requests the runtime permission with mRequestCode only
 * if that permission is not yet granted, so the answer arrives through the activity's permission
 * result callback with that code.
 */
package com.obvora.internal.features.location.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obvora.databinding.BigInAppMessageBackgroundLocationBinding
import com.obvora.databinding.BigInAppMessageLocationBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.view.PulsateOnSingleClickListener

/**
 * In App Message popup for [Manifest.permission.ACCESS_BACKGROUND_LOCATION] or [Manifest.permission.ACCESS_FINE_LOCATION]
 *
 * @property mActivity Activity to display the in App
 * @property mRequestCode Request code for [ActivityCompat.requestPermissions]
 */
internal class PulsateBigInAppLocation(private val mActivity: Activity, private val mRequestCode: Int) {

    /**
     * Inflates with the content view's context, so the popup layouts pick up that context's theme
     * and resources.
     */
    private val mLayoutInflater = LayoutInflater.from(mActivity.window.decorView.findViewById<ViewGroup>(android.R.id.content).context)

    /**
     * Create an in App BottomSheet for [Manifest.permission.ACCESS_FINE_LOCATION]
     *
     * @param listener Callback that is triggered when user closes the In App
     */
    fun createLocationPermissionInApp(listener: PulsateOnSingleClickListener) {

        // The content view is the anchor for showAtLocation. Posting to it defers building the
        // popup until the view's queued messages run, by which time it is attached to the window.
        val decorView = mActivity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        decorView.post {
            // View.post already runs on the main thread, so this block executes immediately within
            // that message.
            mActivity.runOnUiThread {
                val binding = BigInAppMessageLocationBinding.inflate(mLayoutInflater)
                // The root stays hidden while the popup is first shown and only becomes visible in
                // the post below, after the popup window has taken it.
                binding.root.visibility = View.INVISIBLE

                val display = mActivity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x

                // The popup spans the full display width and the display height minus 10 px, e.g.
                // 1080x2340 gives 1080x2330. Focusable is true, so the popup takes key input such
                // as back.
                val popupWindow = PopupWindow(binding.root, width, size.y - 10, true)

                popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
                // Every dismissal, including the dismiss() calls in the button handlers, reaches
                // the listener here with the root view and an empty tag.
                popupWindow.setOnDismissListener { listener.onSingleClick(binding.root, "") }

                // Making the root visible and attaching the click handlers happen in a later
                // message, after the popup has shown the root.
                binding.root.post {
                    binding.root.visibility = View.VISIBLE

                    binding.btnOptIn.setOnClickListener(object : PulsateOnSingleClickListener() {
                        override fun onSingleClick(view: View, tag: String) {
                            // Location updates are enabled before the permission dialog appears,
                            // whatever the user then answers in it.
                            PulsateProvider.getDI().pulsateManager().setLocationUpdatesEnabled(true)
                            popupWindow.dismiss()
                            listener.onSingleClick(view, "")

                            // From API 30 only fine location is requested here, because background
                            // location has its own popup. Below 30 both permissions go in one
                            // request, but only when fine location is missing. For example, API 29
                            // with fine location already granted requests nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(mActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), mRequestCode)
                                }
                            } else {
                                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(mActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION), mRequestCode)
                                }
                            }
                        }
                    })

                    // Not Now closes the popup without enabling updates or requesting any
                    // permission.
                    binding.btnNotNow.setOnClickListener(object : PulsateOnSingleClickListener() {
                        override fun onSingleClick(view: View, tag: String) {
                            popupWindow.dismiss()
                            listener.onSingleClick(view,"")
                        }
                    })
                }
            }
        }
    }

    /**
     * Create an in App BottomSheet for [Manifest.permission.ACCESS_BACKGROUND_LOCATION]
     *
     * Designed for Android API 30+
     *
     * @param listener Callback that is triggered when user closes the In App
     */
    fun createBackgroundLocationPermissionInApp(listener: PulsateOnSingleClickListener) {
        val decorView = mActivity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        decorView.post {
            mActivity.runOnUiThread {
                // Separate layout for the background prompt; the setup that follows mirrors the
                // fine location popup.
                val binding = BigInAppMessageBackgroundLocationBinding.inflate(mLayoutInflater)

                binding.root.visibility = View.INVISIBLE

                val display = mActivity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x

                val popupWindow = PopupWindow(binding.root, width, size.y - 10, true)

                popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
                popupWindow.setOnDismissListener { listener.onSingleClick(binding.root, "") }

                binding.root.post {
                    binding.root.visibility = View.VISIBLE

                    binding.btnOptIn.setOnClickListener(object : PulsateOnSingleClickListener() {
                        override fun onSingleClick(view: View, tag: String) {
                            PulsateProvider.getDI().pulsateManager().setLocationUpdatesEnabled(true)

                            popupWindow.dismiss()
                            listener.onSingleClick(view,"")

                            // Below API 30 Opt In only enables updates and requests nothing. The
                            // manager class never opens this popup on those versions.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(mActivity, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), mRequestCode)
                                }
                            } 
                        }
                    })

                    binding.btnNotNow.setOnClickListener(object : PulsateOnSingleClickListener() {
                        override fun onSingleClick(view: View, tag: String) {
                            popupWindow.dismiss()
                            listener.onSingleClick(view,"")
                        }
                    })
                }
            }
        }
    }
}
