/*
 * Reads device, app and permission state for a debug screen and turns each reading into a short
 * labelled line of text such as "BLE State - on". It also posts or removes a low-priority status
 * notification. Every getter fetches the application context from PulsateProvider.getDI() on each
 * call and keeps no state, so each value reflects the moment it is read. Failures in the location
 * and app-version lookups go to pulsateNewRelicManager().caughtException and leave a default value
 * in the text. hideNotification only removes what showNotification posted when it is given the
 * same title and message.
 */
package com.obvora.internal.features.debug

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.features.debug.ui.PulsateTestModeActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PulsateDebugUtils {

    /**
     * Formats an epoch-millisecond value as a day.month.year date in the default locale, then a
     * space, then the default time format; a null argument throws instead of returning text.
     */
    @JvmStatic
    fun getReadableTime(millis: Long?): String {
        val date: String = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(millis)

        val hour: String = DateFormat.getTimeInstance().format(Date(millis!!))

        return "$date $hour"
    }

    /**
     * True only when the monitor's current state is ENABLED; DISABLED and NONE both count as no
     * connection.
     */
    @JvmStatic
    val internetConnection: Boolean
        get() = when (PulsateProvider.getDI().networkConnectionMonitor().networkState.value) {
            is PulsateNetworkState.DISABLED -> false
            is PulsateNetworkState.NONE -> false
            is PulsateNetworkState.ENABLED -> true
        }

    val locationState: String
        get() {
            // Both flags start false, so a provider whose check throws is reported as off.
            var gps = false
            var network = false
            val locationManager =
                PulsateProvider.getDI().application()
                    .getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // Each provider is checked in its own try, so a failure on the GPS check still lets
            // the network check run.
            try {
                gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (ex: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(ex)
            }

            try {
                network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (ex: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(ex)
            }

            return "Location State - GPS: $gps Network: $network"
        }

    val bleState: String
        get() {
            val context = PulsateProvider.getDI().application()
            // Devices without the Bluetooth LE feature report "unknown" without touching the
            // adapter; otherwise the adapter's enabled flag maps to "on" or "off".
            val state: String? = if (context.packageManager
                    .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
            ) {
                when (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    true -> "on"
                    false -> "off"
                }
            } else {
               "unknown"
            }
            return "BLE State - $state"
        }

    val appVersion: String
        get() {
            val context = PulsateProvider.getDI().application()
            // Stays "0.0" when the package lookup throws; a package with no versionName prints
            // "null" in the template.
            var version: String? = "0.0"

            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                version = pInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

            return "App Version - $version"
        }

    val sdkVersion: String
        get() = "Pulsate SDK Version - 4.1.20"

    val applicationNameSimple: String
        get() {
            val context = PulsateProvider.getDI().application()
            val appInfo = context.applicationInfo

            // A labelRes of 0 means the label is not a string resource, so the raw
            // nonLocalizedLabel is used; otherwise the resource is resolved in the current locale.
            val stringId = appInfo.labelRes
            return if (stringId == 0) {
                appInfo.nonLocalizedLabel.toString()
            } else {
                context.getString(stringId)
            }
        }

    val minSDK: String
        get() {
            val context = PulsateProvider.getDI().application()
            val appInfo = context.applicationInfo
            return "Min SDK - " + appInfo.minSdkVersion
        }

    val targetSDK: String
        get() {
            val context = PulsateProvider.getDI().application()
            val appInfo = context.applicationInfo
            return "Target SDK - " + appInfo.targetSdkVersion
        }

    fun showNotification(title: String, message: String) {

        val context = PulsateProvider.getDI().application()

        val iconSmall = R.drawable.ic_notification

        val iconLarge = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ic_notification_large
        )

        // Tapping the notification opens the test-mode screen through this pending intent.
        val contentIntent = PulsateTestModeActivity.createPendingIntent()

        val channelId = context.getString(R.string.pulsate_notification_channel_id)

        // autoCancel false keeps the notification after a tap, and onlyAlertOnce stops repeat
        // alerts when the same tag and id are posted again.
        val pushNotificationBuilder = NotificationCompat.Builder(context, channelId)
            .setContentIntent(contentIntent)
            .setSmallIcon(iconSmall)
            .setLargeIcon(iconLarge)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))

        val mNotificationManager = NotificationManagerCompat.from(context)

        // The id is the hash of title plus message under the tag "PULSATE". For example, title
        // "Beacons" and message "3 found" hash "Beacons3 found". Posting the same pair again
        // replaces the notification, while changing either text posts a new one.
        mNotificationManager.notify(
            "PULSATE", (title + message).hashCode(),
            pushNotificationBuilder.build()
        )
    }

    fun hideNotification(title: String, message: String) {
        val context = PulsateProvider.getDI().application()

        val mNotificationManager = NotificationManagerCompat.from(context)

        // Rebuilds the same tag and hash, so it cancels only a notification posted with exactly
        // this title and message.
        mNotificationManager.cancel(
            "PULSATE", (title + message).hashCode()
        )
    }

  val isNearbyPermissionGranted: String
        get() {
            // Bluetooth scan and connect are runtime permissions from API 31 (S); both must be
            // granted for "true", and older devices get the fixed "not needed" text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val context = PulsateProvider.getDI().application()
                val nearbyPermission = "Nearby Permission - "

                val isNearbyPermissionGranted = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_SCAN
                ) == PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) == PERMISSION_GRANTED

                return nearbyPermission + isNearbyPermissionGranted
            }

            return "Nearby Permission not needed"
        }

    val isBackgroundLocationPermissionGranted: String
        get() {
            val context = PulsateProvider.getDI().application()
            val nearbyPermission = "Background Location Permission - "

            val isLocationPermissionGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            ) == PERMISSION_GRANTED

            return nearbyPermission + isLocationPermissionGranted
        }

    val isLocationPermissionGranted: String
        get() {
            val context = PulsateProvider.getDI().application()
            val nearbyPermission = "Location Permission - "

            // Only fine location is checked, so a coarse-only grant reports false.
            val isLocationPermissionGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PERMISSION_GRANTED

            return nearbyPermission + isLocationPermissionGranted
        }

    val isPushPermissionGranted: String
        get() {
            val context = PulsateProvider.getDI().application()
            val nearbyPermission = "Push Permission - "

            // Reports whether the user allows notifications for the app through the notification
            // manager, not a permission check.
            val isPushPermissionGranted = NotificationManagerCompat
                .from(context)
                .areNotificationsEnabled()

            return nearbyPermission + isPushPermissionGranted
        }
}
