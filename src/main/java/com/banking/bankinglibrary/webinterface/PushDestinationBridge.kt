package com.banking.bankinglibrary.webinterface

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import alerts.AlertSubscriptionManager
import app.data.AppSession
import app.pulsate.PulsateManagerHolder
import com.banking.bankinglibrary.notifications.ns.Destination
import com.banking.bankinglibrary.notifications.ns.NSCoordinator
import com.banking.bankinglibrary.notifications.ns.NSCoordinatorListener
import com.banking.bankinglibrary.utils.Utils
import com.google.android.gms.tasks.Task
import push.FcmTokenUtils
import logging.Logger

/**
 * Listens to the shared NSCoordinator from construction; dispose must be called to remove this
 * listener again.
 */
class PushDestinationBridge(
    private val context: Context,
    private val webView: WebView
) : NSCoordinatorListener {
    private val disposables = AlertSubscriptionManager()
    private val coordinator: NSCoordinator = NSCoordinator.getOrCreateInstance()

    init {
        coordinator.addListener(this)
    }

    // region Registration

    private fun setupPushDestination() {
        Logger.appLogger.info("Setting up push destination for device...")
        // An existing FCM destination is reported to the page as EXISTING without contacting the
        // server again.
        if (FcmTokenUtils.hasFcmDestination()) {
            val fcmDestId = FcmTokenUtils.getFcmDestId()
            Logger.appLogger.info("Push destination $fcmDestId already exists... ")
            notifyRegistrationResult(NSCoordinator.NSEnum.EXISTING)
        } else if (!FcmTokenUtils.fixUpToken()) {
            reportNsFailure(NSCoordinator.NSEnum.UPDATE)
        }
    }

    // end region

    // region J2S Bridge (Invoked by JavaScript from the WebView)

    @JavascriptInterface
    fun getPulsateStatus() {
        // Marketing notifications being off, or TIN being enabled, reports "disabled" regardless
        // of the manager's own state.
        val status = if (Utils.isMarketingNotificationsEnabled() && !AppSession.getInstance().isTinEnabled) {
            if (PulsateManagerHolder.getManager().isRunning) "active" else "inactive"
        } else {
            "disabled"
        }
        sendPulsateStatus(status)
    }

    @JavascriptInterface
    fun togglePulsate(isOn: Boolean) {
        // The manager is only changed when marketing notifications are enabled; otherwise the page
        // is told the toggle failed.
        if (Utils.isMarketingNotificationsEnabled()) {
            // The page's switch is the marketing setting, which the manager sends to the server
            // and keeps once it is accepted.
            PulsateManagerHolder.getManager().setDebugMode(isOn)
            notifyToggleComplete(true)
        } else {
            notifyToggleComplete(false)
        }
    }

    // Sync web destinations with local FCM destination
    @JavascriptInterface
    fun syncDestinations(destinations: Array<String?>) {
        // Drop the local FCM destination when the web no longer lists it
        if (FcmTokenUtils.hasFcmDestination() && !destinations.contains(FcmTokenUtils.getFcmDestId())) {
            // The destination id is read before clearUserFcmTracking, which follows the delete.
            val fcmDestId = FcmTokenUtils.getFcmDestId()
            coordinator.removeDestination(fcmDestId)
            FcmTokenUtils.clearUserFcmTracking()
        }
    }

    @JavascriptInterface
    fun deletePushDestination(destinationId: String) {
        // Only the local FCM destination can be deleted here; its completion arrives through
        // onCleared or onErrorSet with DELETE.
        if (destinationId == FcmTokenUtils.getFcmDestId()) {
            FcmTokenUtils.removeTokenIfSet()
        } else {
            notifyDeleteComplete(false)
        }
    }

    // end region

    // region Core Logic

    @JavascriptInterface
    fun registerPushDestination() {
        // A known customer id goes straight to setup; otherwise setup waits for the FCM token
        // fetch, and a failed fetch sends nothing to the page.
        if (!Utils.isBlankString(NSCoordinator.getCustomerId())) {
            setupPushDestination()
        } else {
            Logger.appLogger.info("Device toke does not exist. Enabling FCM.")
            // Fetch the FCM token, then set up the destination
            FcmTokenUtils.fetchTokenWithListener(context) { task: Task<String?> ->
                if (task.isSuccessful) {
                    setupPushDestination()
                }
            }
        }
    }

    // end region

    // region Helpers

    private fun runJavascript(script: String) {
        // JavaScript interface methods run off the UI thread, and evaluateJavascript must run on
        // the WebView's thread, hence the post.
        webView.post { webView.evaluateJavascript(script, null) }
    }

    // endregion

    // region S2J Bridge (Passing data back to JavaScript)

    private fun notifyToggleComplete(isSuccess: Boolean) {
        runJavascript("togglePulsateComplete('$isSuccess')")
    }

    private fun sendPulsateStatus(status: String) {
        runJavascript("returnPulsateStatus('$status')")
    }

    private fun notifyDeleteComplete(isSuccess: Boolean) {
        // Unlike the toggle result, the boolean is passed unquoted, so the page receives a real
        // boolean.
        runJavascript("deletePushDestinationComplete($isSuccess)")
    }

    private fun notifyRegistrationResult(event: NSCoordinator.NSEnum?, destinationJson: String? = null) {
        Logger.appLogger.info("registerPushDestination completed successfully: $event")
        // destinationJson is inserted as a raw object literal; when null it becomes the JavaScript
        // literal null, e.g. registerPushDestinationResult('EXISTING', null).
        runJavascript("registerPushDestinationResult('${event?.name}', $destinationJson)")
    }

    private fun reportRegistrationError(message: String) {
        Logger.appLogger.error("registerPushDestination completed with an error: $message")
        runJavascript("registerPushDestinationError('$message')")
    }

    // end region

    // region DataBinding

    /*
     * Builds the JavaScript object literal describing a destination, or null when there is none.
     * */
    private fun toDestinationJson(dest: Destination?): String? {
        return dest?.let {
            "{contactId: '${it.id}',contactInfo: '${it.name}',protocol: '${it.protocol.mValue}'}"
        }
    }

    // end region

    // region Listeners

    override fun onCleared(event: NSCoordinator.NSEnum) {
        // Every non-DELETE success is treated as a registration result and carries the stored
        // destination, if any.
        if (event != NSCoordinator.NSEnum.DELETE) {
            registerExistingDestination(event)
        } else {
            Logger.appLogger.info("deletePushDestination completed successfully")
            notifyDeleteComplete(true)
        }
    }

    override fun onErrorSet(event: NSCoordinator.NSEnum) {
        if (event != NSCoordinator.NSEnum.DELETE) {
            reportNsFailure(event)
        } else {
            Logger.appLogger.error("deletePushDestination completed with an error")
            notifyDeleteComplete(false)
        }
    }

    // end region

    private fun registerExistingDestination(event: NSCoordinator.NSEnum) {
        // A destination missing from the coordinator's list, or a list not loaded yet, yields
        // null, which the page receives as null.
        val destId = FcmTokenUtils.getFcmDestId()
        val dest = runCatching { coordinator.findDestination(destId, null) }.getOrNull()

        notifyRegistrationResult(event, toDestinationJson(dest))
    }

    private fun reportNsFailure(event: NSCoordinator.NSEnum) {
        val message = "NS Failure with tag $event"
        reportRegistrationError(message)
    }

    fun dispose() {
        coordinator.removeListener(this)
        disposables.detachListeners()
    }
}
