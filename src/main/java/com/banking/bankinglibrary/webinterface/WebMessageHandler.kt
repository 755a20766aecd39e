/*
 * Receives JSON messages posted from a web page and, for a refresh command, refreshes accounts and
 * sets two shared-preference flags.
 */
package com.banking.bankinglibrary.webinterface

import android.webkit.JavascriptInterface
import app.support.SharedPrefsHelper
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.Gson
import logging.Logger

class WebMessageHandler {
    @JavascriptInterface
    fun postMessage(data: String?) {
        if (data == null) return
        try {
            val jsonCommand = Gson().fromJson<CommandPayload>(
                data, CommandPayload::class.java
            )
            when {
                // Matches by case-insensitive prefix, so a message of "REFRESHACCOUNTS-now" also
                // triggers it; other messages are ignored.
                jsonCommand.message?.startsWith("refreshAccounts", ignoreCase = true) == true -> {
                    Utils.refreshAccounts()

                    SharedPrefsHelper.putBoolean("refreshAccounts", true)
                    SharedPrefsHelper.putBoolean("REFRESH_NATIVE_ACCOUNTS", true)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON lands here and is only logged.
            Logger.appLogger.info("Exception" + e.message)
        }
    }

    inner class CommandPayload {
        var message: String? = null
    }
}
