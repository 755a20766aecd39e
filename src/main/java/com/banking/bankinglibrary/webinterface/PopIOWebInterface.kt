/*
 * Bridges a WebView page to the video-call classes. The constructor sets branding, registers four
 * local broadcast receivers and then starts FT_MobileWebService. Replies reach the page only
 * through evaluateJavascript posted to the WebView. Once the service reports ready, the customer's
 * details are broadcast for authentication. Group lists and web socket status also arrive by
 * broadcast and are kept in fields that the page and startVideoCall read. startVideoCall opens the
 * terms screen, and handlePopIOResult turns a result code into the ratings screen or an error
 * dialog. unregisterReceivers detaches the receivers and asks the service to stop.
 */
package com.banking.bankinglibrary.webinterface

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bridge.FeatureConfigLookup
import app.errors.PopIOErrorHandler
import app.lookup.ServiceLocator
import popio.PopIOBranding
import popio.PopIOBroadcasts
import app.data.AppSession
import app.support.SessionTimeoutManager

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.userConfiguration.PopIOConfiguration
import com.financialtown.ft_sdk.FTActivityRequestCode
import com.financialtown.ft_sdk.FTActivityResultCode
import com.financialtown.ft_sdk.FTAuthenticationInfo
import com.financialtown.ft_sdk.FTRatingsActivity
import com.financialtown.ft_sdk.FTTermsAndConditionsActivity
import com.financialtown.ft_sdk.FTVideoActivityInfo
import com.financialtown.ft_sdk.FT_MobileWebService
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.InputStreamReader
import java.util.function.Function
import java.util.stream.Collectors

import logging.Logger

class PopIOWebInterface(private val fragment: BaseBankingFragment, private val webView: WebView) {

    private val gson: Gson = Gson()
    private val broadcastManager = LocalBroadcastManager.getInstance(fragment.requireContext())
    private val errorStatusProvider = ServiceLocator.lookup(PopIOErrorHandler::class.java)
    /**
     * Holds the last group map received. It is null until the first broadcast, and while it is
     * null getAvailableGroups sends nothing.
     */
    private var availableGroups: Map<String, String>? = null
    /**
     * Is null when the hosting activity is not an IFSActivityController, and then every
     * showErrorDialog call here is skipped.
     */
    private val controller = fragment.requireActivity() as? IFSActivityController
    /**
     * Volatile because the receiver writes it while startVideoCall, called from JavaScript, reads
     * it on another thread.
     */
    @Volatile
    private var webSocketConnected = false

    private val groupReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            availableGroups = PopIOBroadcasts.getGroups(intent)
            Logger.log("Groups received")
            // An absent group list is still forwarded as an empty map, so the page gets a reply to
            // every groups broadcast.
            sendGroups(availableGroups ?: HashMap())
        }
    }

    private val mobileWebServiceAvailable = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing success extra counts as failure and shows the default
            // dismiss error.
            if (intent?.getBooleanExtra("success", false) ?: false) {
                Logger.log("MobileWebService is ready")
                // Authentication info is sent only on this path, so it depends on the service
                // first broadcasting success.
                sendAuthenticationInfo()
            } else {
                Logger.log("MobileWebService failed start")
                controller?.showErrorDialog(errorStatusProvider.getDefaultErrorStatus(ErrorStatus.Action.DISMISS))
            }
        }
    }

    private val authenticationResponseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only a true authentication_success extra counts as success. Anything else logs
            // error_message and shows the default error.
            if (intent?.getBooleanExtra("authentication_success", false) ?: false) {
                Logger.log("Authentication Successful")
            } else {
                val errorMessage = intent!!.getStringExtra("error_message")
                Logger.log("Authentication Failed - $errorMessage")
                controller?.showErrorDialog(errorStatusProvider.getDefaultErrorStatus(ErrorStatus.Action.DISMISS))
            }
        }
    }

    private val webSocketReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Each status broadcast overwrites the flag, so the latest report decides whether
            // startVideoCall proceeds.
            webSocketConnected = PopIOBroadcasts.isWebSocketConnected(intent)
            Logger.log("Web Socket status received")
        }
    }

    init {
        PopIOBranding.getInstance().logoResourceId = R.drawable.icon_login_header_logo
        PopIOBranding.getInstance().fiPrimaryColorResourceId = R.color.FI_Color
        // The receivers are registered before the service is started, so broadcasts sent right
        // after the start reach them.
        broadcastManager.registerReceiver(groupReceiver, IntentFilter(PopIOBroadcasts.ACTION_GROUPS))
        broadcastManager.registerReceiver(mobileWebServiceAvailable, IntentFilter(PopIOBroadcasts.ACTION_MOBILE_WEB_SERVICE))
        broadcastManager.registerReceiver(authenticationResponseReceiver, IntentFilter(PopIOBroadcasts.ACTION_AUTHENTICATION_RESPONSE))
        broadcastManager.registerReceiver(webSocketReceiver, IntentFilter(PopIOBroadcasts.ACTION_WEB_SOCKET_STATUS))

        val intent = Intent(fragment.requireContext(), FT_MobileWebService::class.java)
        fragment.startBackgroundService(intent)
    }

    @JavascriptInterface
    fun getAvailableGroups() {
        // Reads the field once into a local, so the null check and the send use the same map even
        // if a broadcast replaces it in between.
        val groups = availableGroups
        if (groups != null) {
            sendGroups(groups)
        }
    }

    private fun sendAuthenticationInfo() {

        // The session customer's names and email, plus the customer GUID, are copied onto the info
        // object, which is broadcast as the info extra.
        val customer = AppSession.getInstance().fiCustomer
        val authenticationInfo = FTAuthenticationInfo()
        authenticationInfo.b = customer.person.personName.firstName
        authenticationInfo.c = customer.person.personName.lastName
        authenticationInfo.e = customer.emailAddress
        authenticationInfo.a = AppSession.getInstance().customerGuid

        val intent = Intent(PopIOBroadcasts.ACTION_AUTHENTICATION_INFO)
        intent.putExtra("info", authenticationInfo)
        broadcastManager.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun loadFTConfig() {
        try {
            // Any failure in the config lookup, the raw resource or the JSON parsing ends in
            // loadFTConfigFailure and does not propagate to the JavaScript bridge.
            val popIOConfig: PopIOConfiguration = FeatureConfigLookup.getFeatureConfig(PopIOConfiguration::class.java)
            val resourceFileInputStream = fragment.resources.openRawResource(R.raw.ft_sdk_config)
            // use closes the reader, and with it the resource stream, whether parsing succeeds or
            // throws.
            val ftConfigObject = InputStreamReader(resourceFileInputStream).use { gson.fromJson<JsonObject>(gson.newJsonReader(it), JsonObject::class.java) }
            // The two flags are added to the file's JSON and replace any properties of the same
            // name.
            ftConfigObject.addProperty("displayBanner", popIOConfig.displayBannerEnabled)
            ftConfigObject.addProperty("displayDropDown", popIOConfig.displayDropDownEnabled)
            evaluateJavascript("loadFTConfigSuccess('${gson.toJson(ftConfigObject)}')")

        } catch (exception : Exception) {
            val errorMsg = JsonObject()
            errorMsg.addProperty("errorMessage", "Unable to load ft_sdk_config file")

            Logger.error("Unable to load ft_sdk_config file", exception)
            evaluateJavascript("loadFTConfigFailure('${gson.toJson(errorMsg)}')")
        }
    }

    @JavascriptInterface
    fun startVideoCall(personGroupId: String) {
        // With no status broadcast received yet, the flag stays false and the user sees the
        // disconnected error.
        if (!webSocketConnected) {
            controller?.showErrorDialog(errorStatusProvider.webSocketsDisconnectedStatus)
        } else {
            val intent = Intent(fragment.requireContext(), FTTermsAndConditionsActivity::class.java)
            // The info carries the customer details from createVideoActivityInfo and the chosen
            // personGroupId, and it travels as the info extra.
            val videoCallInfo = createVideoActivityInfo()
            videoCallInfo.D = personGroupId
            intent.putExtra("info", videoCallInfo)
            // The session timer is cancelled while the external screens run, and handlePopIOResult
            // restarts it.
            SessionTimeoutManager.getInstance().cancelTimer()
            fragment.startActivityForResult(intent, FTActivityRequestCode.TERMS.value)
        }
    }

    /**
     * Restarts the session timer, then branches on the result. A successful connection opens the
     * ratings screen with the RATING request code. The three known failures each show their own
     * error dialog, and any other code is only logged.
     */
    fun handlePopIOResult(resultCode: Int) {
        // Restart the session timeout timer.
        SessionTimeoutManager.getInstance().restartTimer()

        when (FTActivityResultCode.a(resultCode)) {
            FTActivityResultCode.VIDEO_CONNECTION_SUCCESS -> {
                val mainIntent = Intent(fragment.requireContext(), FTRatingsActivity::class.java)
                fragment.startActivityForResult(mainIntent, FTActivityRequestCode.RATING.value)
            }
            FTActivityResultCode.TERMS_AND_CONDITIONS_REJECTED -> controller?.showErrorDialog(errorStatusProvider.termsDeclinedStatus)
            FTActivityResultCode.VIDEO_NO_SUPPORT -> controller?.showErrorDialog(errorStatusProvider.videoNoSupportStatus)
            FTActivityResultCode.VIDEO_CONNECTION_FAILURE -> controller?.showErrorDialog(errorStatusProvider.videoConnectionFailureStatus)
            else -> {
                Logger.log("Unhandled Pop IO Result code: $resultCode")
            }
        }
    }

    private fun createVideoActivityInfo(): FTVideoActivityInfo {
        val customer = AppSession.getInstance().fiCustomer
        val videoInfo = FTVideoActivityInfo()
        videoInfo.a = customer.person.personName.firstName
        videoInfo.b = customer.person.personName.lastName
        videoInfo.c = customer.person.emailAddress
        return videoInfo
    }

    private fun evaluateJavascript(javascript: String) {
        // JavascriptInterface methods run off the UI thread, but evaluateJavascript must run on
        // the WebView's thread, so every call is posted.
        webView.post { webView.evaluateJavascript(javascript, null) }
    }

    private fun sendGroups(items: Map<String, String>) {
        // Each group value is a JSON string that is parsed into a map, so the page receives nested
        // objects rather than strings.
        val groups: Map<String, Map<*, *>> = items.entries.stream().collect(Collectors.toMap<Map.Entry<String, String>, String, Map<*, *>>(
                        Function { it: Map.Entry<String, String> -> it.key }, Function { gson.fromJson(it.value, Map::class.java) }))
        evaluateJavascript("receiveAvailableGroups('${gson.toJson(groups)}')")
    }

    /**
     * Detaches the four receivers registered in init and broadcasts a stop request to the service.
     * After this, groups and status updates no longer reach this object.
     */
    fun unregisterReceivers() {
        broadcastManager.unregisterReceiver(groupReceiver)
        broadcastManager.unregisterReceiver(mobileWebServiceAvailable)
        broadcastManager.unregisterReceiver(authenticationResponseReceiver)
        broadcastManager.unregisterReceiver(webSocketReceiver)
        broadcastManager.sendBroadcast(Intent(PopIOBroadcasts.ACTION_STOP_MOBILE_WEB_SERVICE))
    }
}
