/*
 * Bridges a WebView page to the Visa push-provisioning SDK: the page calls initialize,
 * getSupportedWallets and startCardProvisioning with JSON strings, and the SDK answers
 * asynchronously through the listener callbacks. Each callback serializes its response or error
 * with Gson and hands it to a JavaScript function of the same name, or to processError for
 * failures. initialize must run first, because it creates the provisioning interface that the
 * other two calls dereference. Parse failures in the later calls are logged, and the call still
 * proceeds with a fallback request.
 */
package com.banking.bankinglibrary.webinterface

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.google.gson.Gson
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCore
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppEnvironment
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import org.json.JSONObject
import text.LabelResolver
import logging.Logger

/**
 * A JavaScript interface to expose the VisaPushProvisioningInterface for interaction between a WebView and web page
 *
 * This class implements the VisaPushProvisioningListener interface and expects a WebView that will be
 * sent JavaScript to process the responses asynchronously.
 *
 * pushProvisioningInterface methods are annotated with @JavascriptInterface to allow access from the web page
 * listener methods pass callbacks from the initializationSuccess, initializationFailure, supportedWalletSuccess,
 *  supportedWalletFailure, cardProvisioningSuccess, and cardProvisioningFailure methods to the web page
 */

class VisaProvisioningBridge(
    private val fragment: BaseBankingFragment,
    private val webView: WebView,
    private val context: Context
) : VisaPushProvisioningListener {
    /**
     * Null until initialize creates it; getSupportedWallets and startCardProvisioning assert
     * non-null with !!, so calling them earlier throws NullPointerException.
     */
    private var pushProvisioningInterface: VisaPushProvisioningInterface? = null
    private val gson: Gson = Gson()
    private val activityController: IFSActivityController? = fragment.requireActivity() as? IFSActivityController
    /**
     * Posts to the WebView so evaluateJavascript runs on the view's thread whatever thread the
     * caller is on; the JSON goes in as a single-quoted string, so the page's function receives
     * text it must parse itself.
     */
    private fun callWebFunction(functionName: String, jsonParam: String) {
        webView.post {
            webView.evaluateJavascript(
                "$functionName('$jsonParam');",
                null
            )
        }
    }

    // region VISA callbacks

    override fun initializationSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPInitResponse
    ) {
        Logger.appLogger.info("Initialization successful!")
        // Gson serializes the SDK's response object reflectively, so the field names the page sees
        // follow that class.
        val jsonResult = gson.toJson(response)
        callWebFunction("initializationSuccess", jsonResult)
    }

    override fun initializationFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Initialization Failure", error)
    }

    override fun supportedWalletSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        Logger.appLogger.info("Supported wallets successful!")
        val jsonResult = gson.toJson(response)
        callWebFunction("supportedWalletSuccess", jsonResult)
    }

    override fun supportedWalletFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Supported Wallet Failure", error)
    }

    override fun cardProvisioningSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse
    ) {
        Logger.appLogger.info("Card provisioning successful!")
        val jsonResult = gson.toJson(response)
        callWebFunction("cardProvisioningSuccess", jsonResult)
    }

    override fun cardProvisioningFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Card Provisioning Failure", error)
    }
    // endregion

    private fun reportError(description: String, vpError: VPError) {
        // Logs the SDK's description, then sends the whole serialized VPError to processError; the
        // description argument only labels the log entry.
        Logger.appLogger.error(description + ": " + vpError.description)
        val jsonResult = gson.toJson(vpError)
        callWebFunction("processError", jsonResult)
    }

    // region JavaScript interface

    @JavascriptInterface
    fun initialize(vpInitRequestJson: String) {
        try {
            val jsonObject = JSONObject(vpInitRequestJson)
            val appId = jsonObject.getString("appId")
            val environmentString = jsonObject.getString("environment")
            // Only a normalized value equal to "production" selects Production; any other value,
            // including a typo, falls back to Sandbox.
            val environment = if (LabelResolver.normalize(environmentString) == "production") {
                VisaInAppEnvironment.Production
            } else {
                VisaInAppEnvironment.Sandbox
            }
            val inAppConfig = VisaInAppConfig(environment, appId)
            VisaInAppCore.configure(context, inAppConfig)
            // Registers this bridge as the listener, so the SDK's results come back through the
            // callbacks above; it is assigned before initialize, so the field is set even if
            // initialize throws.
            pushProvisioningInterface = VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(this)
            Logger.appLogger.info("Initializing")
            pushProvisioningInterface!!.initialize()
        } catch (e: Exception) {
            // Any failure here, whether from JSON parsing, SDK configuration or initialize itself,
            // is only logged; the page gets no callback from this path.
            Logger.appLogger.error(e, "There was an error parsing VPInitRequest json")
        }
    }

    @JavascriptInterface
    fun getSupportedWallets(vpSupportedWalletRequestJson: String) {
        var vpSupportedWalletRequest: VPSupportedWalletRequest
        try {
            val jsonObject = JSONObject(vpSupportedWalletRequestJson)
            val encryptedPayload = jsonObject.getString("encryptedPayload")
            vpSupportedWalletRequest = VPSupportedWalletRequest(encryptedPayload)
        } catch (e: Exception) {
            Logger.appLogger.error(e, "There was an error parsing VPSupportedWalletRequest json")
            // On a parse failure the call still goes ahead with this fallback request rather than
            // returning early.
            vpSupportedWalletRequest = VPSupportedWalletRequest("")
        }
        Logger.appLogger.info("Getting supported wallets")
        pushProvisioningInterface!!.getSupportedWallets(vpSupportedWalletRequest)
    }

    @JavascriptInterface
    fun startCardProvisioning(vpCardProvisioningRequestJson: String) {
        var vpCardProvisioningRequest: VPCardProvisioningRequest? = null
        var exception: Exception? = null

        // The wallet code sent is always GooglePayPushProvision; the page's walletCode is read
        // only to log when it differs, though a missing walletCode still throws and diverts to the
        // fallback below.
        val walletCodeEnum = VPSupportedWalletCode.GooglePayPushProvision
        var walletName = ""
        try {
            val jsonObject = JSONObject(vpCardProvisioningRequestJson)
            val walletCode = jsonObject.getString("walletCode")
            // This is read after walletCode, so if walletCode is missing the exception leaves
            // walletName at its initial value.
            walletName = jsonObject.getString("walletName")
            try {
                val walletCodeEnvironment = LabelResolver.normalize(walletCode)
                if (walletCodeEnvironment != "googlepaypushprovision") {
                    // wallet code not recognized; default to VPSupportedWalletCode.GooglePayPushProvision
                    Logger.appLogger.info("Invalid wallet code provided, using default wallet code")
                }
                vpCardProvisioningRequest = VPCardProvisioningRequest(walletCodeEnum, walletName)
            } catch (e: Exception) {
                exception = e
            }
        } catch (e: Exception) {
            exception = e
        }

        // The request is null only when either try failed; for example, {"walletName":"Pay"} lacks
        // walletCode, so the fallback below uses the initial walletName and the exception is
        // logged.
        if (vpCardProvisioningRequest == null) {
            Logger.appLogger.error(exception, "There was an error parsing VPCardProvisioningRequest json")
            vpCardProvisioningRequest = VPCardProvisioningRequest(walletCodeEnum, walletName)
        }

        Logger.appLogger.info("Starting card provisioning")
        pushProvisioningInterface!!.startCardProvisioning(context, vpCardProvisioningRequest)
    }
    // endregion
}
