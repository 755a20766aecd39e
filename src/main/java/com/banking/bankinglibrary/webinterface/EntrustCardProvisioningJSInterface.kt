/*
 * Connects a WebView's JavaScript layer to the device wallet library so a card can be checked
 * against and added to the wallets on the device. JavaScript calls the @JavascriptInterface
 * methods, and results go back by calling named JS functions with one JSON-encoded string
 * argument, through evaluateJs. initialize() must run first: it creates walletManager and fills
 * wallets on a background coroutine, and containsCard and pushCard look wallets up in that list.
 * pushCard checks eligibility before it starts provisioning, and opaque data that JavaScript
 * returns is posted to a LiveData shared through the companion object.
 */
package com.banking.bankinglibrary.webinterface

import android.content.Intent
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.entrust.digitalcard.shared.devicewallet.DeviceWalletStatus
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.entrust.digitalcard.shared.devicewallet.MockWalletIntentFactory
import app.wallet.api.DeviceWalletCallback
import com.entrust.digitalcard.shared.devicewallet.DeviceWalletConfig
import com.entrust.digitalcard.shared.devicewallet.DeviceWalletEnvironment
import app.provisioning.ProvisioningResult
import app.wallet.DeviceWallet
import app.wallet.DeviceWalletOpaqueDataProvider
import app.wallet.WalletManager
import logging.Logger

class EntrustCardProvisioningJSInterface(private val fragment: BaseBankingFragment, val webView: WebView) : CardWalletInterface {
    /**
     * Set only by initialize(). getWallets() reads it, so it must not run before initialize().
     */
    private lateinit var walletManager: WalletManager
    /**
     * Starts empty, so pushCard and containsCard find no wallets until initialize()'s coroutine
     * assigns the list. It is written on a Default-dispatcher thread and read on JavaScript bridge
     * threads.
     */
    private var wallets: List<DeviceWallet> = emptyList()

    @JavascriptInterface
    override fun viewMockWallet() {
        // initialize() turns this flag off through setEnvironment, so the mock wallet screen opens
        // only while the config still has it enabled.
        if (DeviceWalletConfig.isMockWalletEnabled()) {
            fragment.startActivity(MockWalletIntentFactory.create(fragment.requireContext()))
        }
    }

    /**
     * Initializes the wallet.
     */
    @JavascriptInterface
    override fun initialize() {
        Logger.appLogger.infoFormat("CARDS UI/JS layer is Initializing, hash = %d", hashCode())

        // Always uses the Prod environment
        setEnvironment(DeviceWalletEnvironment.Prod)

        // Each call to initialize() creates a new manager and replaces the previous one.
        walletManager = fragment.requireActivity().let { WalletManager.create(it) }

        // The coroutine is tied to the fragment's lifecycle, so if the fragment is destroyed
        // first, initializationComplete is never called.
        fragment.lifecycleScope.launch(Dispatchers.Default) {
            // A null list is treated as no wallets, so JavaScript then receives an empty array.
            wallets = getWallets() ?: listOf()

            // Return list of wallet names to the JS layer
            val walletNames = wallets.map { it.cardId }

            // Produces a JSON array of card ids, for example ["a","b"], which evaluateJs then
            // encodes again as a string.
            val responseJson = moshi.adapter(List::class.java).toJson(walletNames)

            Logger.appLogger.info("Wallet JSON: $responseJson")

            evaluateJs("initializationComplete", responseJson)
        }
    }

    /**
     * Evaluates a javascript function.
     *
     * @param functionName The JavaScript function to execute.
     * @param jsonParam JSON string used to pass parameters to the JavaScript function.
     */
    private fun evaluateJs(functionName: String,
                           jsonParam: String,
                           resultCallback: ValueCallback<String>? = null) {
        // Encoding the parameter as a JSON string gives a quoted and escaped JS string literal, so
        // the function receives text. For example, ["a"] arrives as the string [\"a\"], and
        // JavaScript must parse it itself.
        val jsArgument = moshi.adapter(String::class.java).toJson(jsonParam)
        // evaluateJavascript has to run on the WebView's thread, but callers run on Default or
        // JavaScript bridge threads, so the call is posted.
        webView.post {
            webView.evaluateJavascript("$functionName($jsArgument);", resultCallback)
        }
    }

    /**
     * Can We Add the card to a wallet.
     */
    private suspend fun canPushCard(cardNumber: String, wallet: DeviceWallet): Boolean = suspendCoroutine { continuation ->
        val callback = CardInWalletCallback(
            cardNumber,
            continuation,
            this)

        // The coroutine stays suspended until CardInWalletCallback resumes the continuation with
        // the eligibility answer.
        wallet.checkEligibility(cardNumber, callback)
    }

    /**
     * Determine CardMembership
     */
    private suspend fun determineCardMembership(cardNumber: String) = wallets.map { wallet ->
        val ret = canPushCard(cardNumber, wallet)
        // Membership is the inverse of eligibility, so a wallet that refuses the card counts as
        // holding it. For example, canPushCard false gives CardMembership(id, true). Wallets are
        // checked one after another, not in parallel.
        CardMembership(wallet.cardId, !ret)
    }

    /**
     * Pushes a contact-less-card to user's wallet.
     */
    @JavascriptInterface
    override fun pushCard(cardDigits: String, walletName: String?) {
        Logger.appLogger.info(
            "CARDS UI/JS layer calling pushCard() to add card $cardDigits using $walletName"
        )

        // Empty digits are reported as 3006 with "NA" standing in for the digits.
        if (TextUtils.isEmpty(cardDigits)) {
            val errorMsg =
                "CARDS UI/JS layer calling pushCard() with cardDigits as null or empty."
            sendError("NA", 3006, errorMsg)
            return
        }

        if (TextUtils.isEmpty(walletName)) {
            val errorMsg =
                "CARDS UI/JS layer calling pushCard() with walletName as null or empty."
            sendError(cardDigits, 3007, errorMsg)
            return
        }

        // A wallet that initialize() did not list (or has not listed yet) is refused like a missing name.
        val deviceWallet = wallets.firstOrNull { it.cardId == walletName }
        if (deviceWallet == null) {
            sendError(cardDigits, 3007, "CARDS UI/JS layer calling pushCard() with walletName $walletName, which is not a wallet on the device.")
            return
        }

        // Provisioning starts only for an Active wallet. Every other status is reported through
        // sendWalletError.
        when (deviceWallet.status) {
            DeviceWalletStatus.Active -> {

                // Callback that reports the result of adding the card.
                val pushCardCallback = object :
                    DeviceWalletCallback<ProvisioningResult> {
                    override fun onSuccess(result: ProvisioningResult) {

                        // Notify the JS layer that the card was added.
                        evaluateJs("doAddCardOpaqueDataComplete", "success")
                    }

                    // The library's own status code and message are passed on as the error code to
                    // JavaScript.
                    override fun onError(statusCode: Int, message: String) {
                        sendError(cardDigits, statusCode, message)
                    }
                }

                // define callback for the opaque data provider to get opaque data from the WebView
                val pushOpaqueDataProvider: DeviceWalletOpaqueDataProvider =
                    object : DeviceWalletOpaqueDataProvider {
                        // The library asks for add-card opaque data here. JavaScript receives an
                        // empty string and is expected to answer through returnCardOpaqueData.
                        override fun createAddCardOpaqueData() {
                            // Application must provide opaque data in `doAddCardOpaqueData` JS function
                            evaluateJs("doAddCardOpaqueData", "")
                        }

                        override fun createAuthenticateWithCvvOpaqueData() {
                        }
                    }

                //Call deviceWallet.checkEligibility() before attempting deviceWallet.startProvisioning().
                fragment.lifecycleScope.launch(Dispatchers.Default) {

                    // If the wallet rejects the card in this eligibility check, error 3001 is sent
                    // and provisioning is not started.
                    val canAddToWallet = canPushCard(cardDigits, deviceWallet)

                    if (!canAddToWallet) {
                        val errorMsg =
                            "MOBILE Native layer receives rejection to add card $cardDigits in wallet ${deviceWallet.cardId} by deviceWallet.checkEligibility()."
                        Logger.appLogger.error(errorMsg)
                        sendError(cardDigits, 3001, errorMsg)
                        this.cancel()
                        return@launch
                    }

                    // Exceptions thrown while provisioning starts are reported as 3002 with the
                    // exception's message, which may be null. This includes requireActivity()
                    // failing when the fragment is detached.
                    try {

                        Logger.appLogger.info("MOBILE Native layer pushing card to SDK to get it added in the wallet.")

                        //Provisioning API in the DeviceWallet class
                        deviceWallet.startProvisioning(
                            activity = fragment.requireActivity(),
                            cardDigits = cardDigits,
                            podp = pushOpaqueDataProvider,
                            callback = pushCardCallback
                        )
                    } catch (exception: Exception) {
                        Logger.appLogger.info("MOBILE Native layer gets exception while pushing card to SDK to get it added in the wallet.")
                        sendError(cardDigits, 3002, exception.message)
                    }
                }
            }
            // These statuses take the wallet-based error form, which carries no separate numeric
            // code.
            DeviceWalletStatus.NotSupported, DeviceWalletStatus.NotConfigured -> sendWalletError(cardDigits, deviceWallet)
            else -> sendWalletError(cardDigits, deviceWallet)
        }
    }

    /**
     * Gets the list of wallets on the device.
     */
    suspend private fun getWallets(): List<DeviceWallet>? {
        Logger.appLogger.info("===== Native layer checking SDK to get the list of wallets on the device and getWallet() is called.")

        // Because resume is called inside the block, this returns at once with the value
        // fetchCards returns.
        return suspendCoroutine { continuation ->
            // The manager hands the list back directly; its callback is kept for a manager that
            // reports later.
            continuation.resume(walletManager.fetchCards(
                DeviceWalletListCallback(
                    continuation,
                    this
                )
            ))
        }
    }

    /**
     * The error is built from the digits and the wallet. The JSON sent to the JS error function is
     * identical to the JSON that is logged.
     */
    private fun sendWalletError(lastDigits: String, wallet: DeviceWallet) {
        val signupAB =
            ErrorParams(lastDigits, wallet)
        val responseJson = moshi.adapter(ErrorParams::class.java).toJson(signupAB)
        Logger.appLogger.info("Device Wallet Error sent to JS without separate code with message: $responseJson")
        val jsonParams = moshi.adapter(ErrorParams::class.java).toJson(signupAB)
        evaluateJs("error", jsonParams)
    }

    /**
     * Logs the result of an Entrust activity.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only logs the result; nothing else is changed.
        Logger.appLogger.info("MOBILE Native layer handleActivityResult requestCode: $requestCode, resultCode: $resultCode .")
    }

    /**
     * Both the code and the message may be null. The ErrorParams JSON goes to the same JS error
     * function that sendWalletError uses.
     */
    private fun sendError(lastDigits: String, code: Int?, errorMessage: String?) {
        val signupAB =
            ErrorParams(lastDigits, code, errorMessage)
        Logger.appLogger.info("Error sent to JS WITH Code $code with message: $errorMessage")
        val jsonParams = moshi.adapter(ErrorParams::class.java).toJson(signupAB)
        evaluateJs("error", jsonParams)
    }

    @JavascriptInterface
    override fun containsCard(cardDigits: String) {
        Logger.appLogger.info("CARDS UI/JS layer checking containsCard() for Card: $cardDigits")

        // Empty digits are reported to JavaScript as error 3005, and the launch below does not
        // run for them.
        if (TextUtils.isEmpty(cardDigits)) {
            sendError("NA", 3005, "CARDS UI/JS layer calling containsCard() with cardDigits as null or empty.")
            return
        }

        fragment.lifecycleScope.launch(Dispatchers.Default) {
            // Yields one CardMembership per known wallet, or an empty list if initialize() has not
            // filled wallets yet.
            val containsCard = determineCardMembership(cardDigits)

            Logger.appLogger.info("For the card digits $cardDigits Determine CardMembership $containsCard.")
            val responseJson = moshi.adapter(List::class.java).toJson(containsCard)
            // The serialized membership list reaches JavaScript as a string through
            // containsCardComplete.
            evaluateJs("containsCardComplete", responseJson)
        }
    }

    fun removeCardLiveDataObserver() {
        // Runs on Main because LiveData.removeObservers and setting value must happen on the main
        // thread. Resetting to "" means a later observer does not receive old opaque data.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            Logger.appLogger.infoFormat("remove CardLiveData Observers")
            opaqueDataLiveData.removeObservers(fragment.viewLifecycleOwner)
            opaqueDataLiveData.value = ""
        }
    }

    private fun setEnvironment(environment: DeviceWalletEnvironment) {
        // Only Prod changes the config. Any other environment leaves the config as it is.
        when (environment) {
            DeviceWalletEnvironment.Prod -> {
                Logger.appLogger.info("===== Native layer setting Entrust Prod Environment")
                DeviceWalletConfig.setMockWalletEnabled(false)
                DeviceWalletConfig.setStagingEnabled(false)
                DeviceWalletConfig.setVerboseLogging(false)
            }
            else -> {
            }
        }
    }

    /**
     * Called back with the opaque data.
     */
    @JavascriptInterface
    override fun returnCardOpaqueData(cardOpaqueData: String?) {
        Logger.appLogger.info("CARDS UI/JS layer calling returnCardOpaqueData")
        // Any non-null value is posted, even an empty one. postValue is used because this runs on
        // a JavaScript bridge thread.
        if (cardOpaqueData != null) {
            opaqueDataLiveData.postValue(cardOpaqueData)
        }

        // Null or empty data clears the observers and reports 3004 with empty digits. An empty
        // value is posted first and then reset to "" on Main, so the LiveData ends up holding ""
        // either way.
        if (TextUtils.isEmpty(cardOpaqueData)) {
            Logger.appLogger.info("CARDS UI/JS layer returning data as $cardOpaqueData value")
            removeCardLiveDataObserver()
            val errorMsg =
                "MOBILE Native layer receives card data as $cardOpaqueData from Cards/UI layer."
            sendError("", 3004, errorMsg)
        }
    }

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance of this class.
         */
        internal val opaqueDataLiveData = MutableLiveData<String>()
        /**
         * One Moshi instance builds every adapter that this class uses.
         */
        private val moshi: Moshi = Moshi.Builder().build()
    }
}
