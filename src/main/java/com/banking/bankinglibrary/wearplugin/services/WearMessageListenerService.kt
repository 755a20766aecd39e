/*
 * Handles messages arriving from a paired watch and answers through WearSessionHelper.
 * onMessageReceived dispatches on the path prefix, compared case-insensitively: /ping triggers a
 * config fetch or reports the permission state, /setPermission enables wear permission and obtains
 * a quick-balance token, /getBalance and /getTransaction check the quick-balance flags and the
 * stored permission before fetching data, and any other path gets a /setPermission reply with code
 * 6. The config round trip completes in the Message overload of onMessageReceived, and a token
 * fetch completes in handleAuthResponse.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.content.Intent
import android.os.Message
import listeners.ConfigResponseListener
import app.data.AppSession
import logging.Logger
import app.support.SharedPrefsHelper
import codec.MessageCodec
import wear.sync.WearSessionHelper
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.services.UnSecuredConfigService
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService

class WearMessageListenerService: WearableListenerService(), ConfigResponseListener,
    NetworkEventListener {

    private val session = AppSession.getInstance()

    /**
     * The flag belongs to each service instance and starts false. Only the config response
     * callback sets it, and after that /ping replies at once instead of fetching config again.
     */
    @get:Synchronized
    @set:Synchronized
    var isWearPermissionGranted = false

    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)
        val msg = String(messageEvent.data)
        Logger.log("Message Received in MobileMessageListenerService $msg")
        Logger.log("Path Received in MobileMessageListenerService ${messageEvent.path}")
        if (messageEvent.path.startsWith("/ping", true)) {
            if (!isWearPermissionGranted) {
                // This service is registered with the session, together with
                // AppConstants.launchTimeMillis, before UnSecuredConfigService is started.
                session.registerListener(AppConstants.launchTimeMillis, this)
                startService(Intent(this, UnSecuredConfigService::class.java))
            } else {
                WearSessionHelper.sendPermissionState()
            }
        } else if (messageEvent.path.startsWith("/setPermission", true)) {
            Logger.log("Set Permission")
            // Quick-balance config and wear must both be enabled. Otherwise the watch receives
            // /setPermission with code 10.
            if (QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled &&
                    QuickBalanceHelper.getInstance().isWearEnabled) {
                // The permission flag is stored before any token check, so it stays set even if
                // the token fetch below fails.
                SharedPrefsHelper.putBoolean("isWearPermissionEnabled", true)
                // A stored, non-empty qb_oauth_token skips the token fetch and goes straight to
                // the balance request.
                if (SharedPrefsHelper.contains("qb_oauth_token") &&
                    SharedPrefsHelper.getString("qb_oauth_token") != null &&
                    SharedPrefsHelper.getString(
                        "qb_oauth_token"
                    ).isNotEmpty()
                ) {
                    WearSessionHelper.getBalance(this)
                    return
                }
                if (AppSession.getInstance().isLoggedIn) {
                    val helper = QuickBalanceHelper.getInstance()
                    // The token listener is attached before fetchAuthToken, so handleAuthResponse
                    // receives the result.
                    helper.setTokenListener { status: Int -> handleAuthResponse(status) }
                    QuickBalanceHelper.getInstance().saveEnabledId()
                    QuickBalanceHelper.getInstance().fetchAuthToken()
                    QuickBalanceHelper.getInstance().saveRegDdState()
                } else {
                    // With no stored token and no logged-in session, the watch gets /sendError
                    // with code 3.
                    WearSessionHelper.sendMessage(
                        "/sendError", MessageCodec.toByta(
                            3
                        )
                    )
                }
            } else {
                WearSessionHelper.sendMessage(
                    "/setPermission", MessageCodec.toByta(
                        10
                    )
                )
            }
        } else if (messageEvent.path.startsWith("/getBalance", true)) {
            Logger.log("Mobile-Wear WEAR_GET_BALANCE")
            if (QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled &&
                    QuickBalanceHelper.getInstance().isWearEnabled) {
                // The balance is fetched only once isWearPermissionEnabled has been stored as true
                // by /setPermission or by a token response. Otherwise code 9 is sent back on
                // /setPermission.
                if (SharedPrefsHelper.contains("isWearPermissionEnabled") && SharedPrefsHelper.getBoolean(
                        "isWearPermissionEnabled"
                    )
                ) {
                    Logger.log("2. came here")
                    WearSessionHelper.getBalance(this)
                } else {
                    Logger.log("3. came here")
                    WearSessionHelper.sendMessage(
                        "/setPermission", MessageCodec.toByta(
                            9
                        )
                    )
                }
            } else {
                Logger.log("1. came here")
                WearSessionHelper.sendMessage(
                    "/setPermission", MessageCodec.toByta(
                        10
                    )
                )
            }
        } else if (messageEvent.path.startsWith("/getTransaction", true)) {
            if (QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled &&
                QuickBalanceHelper.getInstance().isQuickBalanceTransactionEnabled &&
                QuickBalanceHelper.getInstance().isWearEnabled) {
                // The message payload is decoded as the account id, and a null or empty id gets no
                // reply at all.
                val accountId = MessageCodec.fromBytes(
                    messageEvent.data
                )
                if (!accountId.isNullOrEmpty()) {
                    if (SharedPrefsHelper.contains("isWearPermissionEnabled") && SharedPrefsHelper.getBoolean(
                            "isWearPermissionEnabled"
                        )
                    ) {
                        Logger.log("Mobile-Wear WEAR_GET_TRANSACTION")
                        WearSessionHelper.getTransactions2(this, accountId)
                    } else {
                        WearSessionHelper.sendMessage(
                            "/setPermission", MessageCodec.toByta(
                                9
                            )
                        )
                    }
                }
            } else {
                WearSessionHelper.sendMessage(
                    "/setPermission", MessageCodec.toByta(
                        10
                    )
                )
            }
        } else {
            WearSessionHelper.sendMessage(
                "/setPermission", MessageCodec.toByta(
                    6
                )
            )
        }
    }

    override fun handleMessage(msg: Message) {}
    /**
     * This is the config response callback. It marks permission as granted for this instance and
     * tells the watch the permission state.
     */
    override fun onMessageReceived(msg: Message) {
        isWearPermissionGranted = true
        WearSessionHelper.sendPermissionState()
    }

    /**
     * Status 0 fetches the balance and status 1 sends /sendError with code 1. Any other status
     * only saves the state and sets the permission flag.
     */
    fun handleAuthResponse(status: Int) {
        QuickBalanceHelper.getInstance().saveRegDdState()
        SharedPrefsHelper.putBoolean("isWearPermissionEnabled", true)
        if (status == 0) {
            Logger.log("onAuth2TokenResponse - Success!")
            WearSessionHelper.getBalance(this)
        }
        if (status == 1) {
            Logger.log("onAuth2TokenResponse - Failure!")
            QuickBalanceHelper.getInstance().saveRegDdState()
            WearSessionHelper.sendMessage(
                "/sendError", MessageCodec.toByta(
                    1
                )
            )
        }
    }

}
