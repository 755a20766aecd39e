/*
 * Static helpers report device and app facts (Android ID, build serial, app label, version name
 * and app standby bucket) and whether location and notification access is granted. Every helper
 * takes the application context from PulsateProvider's DI graph each time it runs, and none caches
 * a result, so repeated calls query the system again. Results are plain strings or booleans. Some
 * failure cases fall back to fixed text: the standby bucket, and the version when versionName is
 * null or the package lookup fails.
 */
package com.obvora.internal.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.obvora.internal.PulsateProvider
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Reads information about the Android device and the application: Android ID, serial, application name and version,
 * and battery bucket.
 *
 * This class also checks whether the user has given the application permission to access background location, location,
 * and push notifications.
 */
internal class PulsateDeviceUtils{

    companion object {
        const val TAG = "PulsateDeviceUtils"

        /**
         * Reading Settings.Secure.ANDROID_ID triggers the HardwareIds lint check, which this
         * annotation silences.
         */
        @SuppressLint("HardwareIds")
        fun getAndroidID() : String{
            return Settings.Secure.getString(PulsateProvider.getDI().application().contentResolver, Settings.Secure.ANDROID_ID)
        }

        fun getSerial(): String {
            return Build.SERIAL
        }

        fun getAppName() : String{
            return getApplicationName(PulsateProvider.getDI().application())
        }

        fun getAppVersion() : String{
            return getApplicationVersion(PulsateProvider.getDI().application())
        }

        /**
         * Converts the numeric appStandbyBucket into the name of the matching UsageStatsManager
         * constant. For example, STANDBY_BUCKET_RARE returns "STANDBY_BUCKET_RARE". The returns
         * inside apply exit the whole function.
         */
        fun getBatteryBucket() : String{
            ContextCompat.getSystemService(PulsateProvider.getDI().application(), UsageStatsManager::class.java)?.apply {
                when (appStandbyBucket) {
                    UsageStatsManager.STANDBY_BUCKET_ACTIVE -> {
                        return "STANDBY_BUCKET_ACTIVE"
                    }
                    UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> {
                        return "STANDBY_BUCKET_WORKING_SET"
                    }
                    UsageStatsManager.STANDBY_BUCKET_FREQUENT -> {
                        return "STANDBY_BUCKET_FREQUENT"
                    }
                    UsageStatsManager.STANDBY_BUCKET_RARE -> {
                        return "STANDBY_BUCKET_RARE"
                    }
                    UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> {
                        return "STANDBY_BUCKET_RESTRICTED"
                    }
                }
            }
            // Reached when the UsageStatsManager service is null or the bucket value matches none
            // of the five branches above.
            return "UNKNOWN BATTERY BUCKET"
        }

        /**
         * Only ACCESS_FINE_LOCATION is checked, so an app that holds only coarse location gets
         * false here.
         */
        fun isLocationPermissionGranted(): Boolean {
            if (ContextCompat.checkSelfPermission(
                    PulsateProvider.getDI().application(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
            return false
        }

        /**
         * Background location is a separate permission from fine location, so this can be false
         * while isLocationPermissionGranted is true.
         */
        fun isBackgroundLocationPermissionGranted(): Boolean {
            if (ContextCompat.checkSelfPermission(
                    PulsateProvider.getDI().application(),
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
            return false
        }

        /**
         * Reports whether notifications are enabled for the app via NotificationManagerCompat
         * instead of checking a named runtime permission.
         */
        fun isPushPermissionGranted(): Boolean {
            return NotificationManagerCompat.from(PulsateProvider.getDI().application()).areNotificationsEnabled()
        }

        /**
         * A labelRes of 0 means the label has no string resource, so the literal nonLocalizedLabel
         * is used. Otherwise the resource is resolved in the context's current locale.
         */
        private fun getApplicationName(context: Context): String {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
                stringId
            )
        }

        /**
         * Flags 0 asks for basic package info only. A null versionName gives "0.0". A
         * NameNotFoundException is reported through the New Relic manager and then also falls
         * through to "0.0".
         */
        private fun getApplicationVersion(context: Context): String {
            try {
                val info = context.packageManager.getPackageInfo(
                    context.packageName, 0
                )
                return info.versionName ?: "0.0"
            }
            catch (e: PackageManager.NameNotFoundException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

            return "0.0"
        }
    }
}
