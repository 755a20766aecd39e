/*
 * Keeps the two location opt-in popups from stacking by tracking whether one is open. Each ask
 * method returns early if a popup is open, if the activity is null, finishing or changing
 * configuration, or if the permission is already granted. Otherwise it shows the popup and sets
 * the flag. The popup's close callback calls deleteInAppMessage to clear it.
 */
package com.obvora.internal.features.location.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.obvora.internal.view.PulsateOnSingleClickListener

/**
 * Manager that handles Location BottomSheet In App Messaging
 *
 * Ensures that no permission is request while In App is active
 */
class PulsateLocationPermissionManagerPrivate {

	/**
	 * Shared by both ask methods and cleared only by deleteInAppMessage, so at most one popup from
	 * this instance is open at a time.
	 */
	private var mPopupVisible = false

	fun askForLocationPermission(activity: Activity?, requestCode: Int) {
		if (mPopupVisible) return
		if (activity == null) return
		// A popup is skipped while the activity is rotating or closing, since its window is about
		// to go away.
		if (activity.isChangingConfigurations || activity.isFinishing) return

		val hasPermission: Boolean
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
		} else {
			hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
		}

		// Once fine location is granted, this method never shows the popup again.
		if(hasPermission) return

		PulsateBigInAppLocation(activity, requestCode).createLocationPermissionInApp(object: PulsateOnSingleClickListener() {
			override fun onSingleClick(view: View, tag: String) {
				deleteInAppMessage()
			}
		})
		// The flag is set as soon as the popup is scheduled, before it actually appears, so a
		// second ask in that gap is also blocked.
		mPopupVisible = true
	}

	fun askForBackgroundLocationPermission(activity: Activity?, requestCode: Int) {
		if (mPopupVisible) return
		if (activity == null) return
		if (activity.isChangingConfigurations || activity.isFinishing) return

		// The background prompt is used only on API 30 and above. On older versions, background
		// access is requested together with fine location.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return

		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) return

		PulsateBigInAppLocation(activity, requestCode).createBackgroundLocationPermissionInApp(object: PulsateOnSingleClickListener() {
			override fun onSingleClick(view: View, tag: String) {
				deleteInAppMessage()
			}
		})
		mPopupVisible = true
	}

	fun deleteInAppMessage() {
		mPopupVisible = false
	}
}
