/*
 * Recreates the SDK after the device boots. On ACTION_BOOT_COMPLETED it passes the Application
 * from the receiver's context to PulsateProvider.createPulsate, and it ignores any other action.
 */
package com.obvora.internal

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PulsateBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null && intent.action == Intent.ACTION_BOOT_COMPLETED) {
            val application = context.applicationContext as Application
            PulsateProvider.createPulsate(application)
        }
    }
}
