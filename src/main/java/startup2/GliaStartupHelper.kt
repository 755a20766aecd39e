/*
 * Starts the Glia client only when it is enabled and an earlier initialize call has stored the
 * glia_init flag, so initialize must run first.
 */
@file:JvmName("GliaStartupHelper")

package startup2

import android.app.Application

import com.banking.bankinglibrary.utils.Utils

import app.support.SharedPrefsHelper

import glia.GliaClient

fun startIfEnabled(application: Application?) {
    if (Utils.isGliaEnabled() && isGliaInitialized()) {
        GliaClient.start()
    }
}

fun initialize(application: Application) {
    if (Utils.isGliaEnabled()) {
        GliaClient.initialize(application)
        SharedPrefsHelper.putBoolean("glia_init", true)
    }
}

fun isGliaInitialized(): Boolean {
    return SharedPrefsHelper.getBoolean("glia_init")
}
