/*
 * Fetches account balance and transaction data for a paired watch and sends results, errors and
 * permission state to it through WorkManager jobs. getBalance and getTransactions2 build a request
 * context and URL from stored preferences, then pass a shared companion callback to an Apigee
 * connection. On success the callback stores the returned DataMap in ApiDataHolder and queues a
 * ping that carries only a path. On error it encodes the error and queues it as a message.
 * sendPermissionState and clearSession make no request and act at once, and every outgoing item
 * goes through sendPing or sendMessage.
 */
package wear.sync

import android.annotation.SuppressLint
import android.content.Context

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.banking.apigeeconnectionmodule.api.ApigeeConnection
import com.banking.apigeeconnectionmodule.api.DataMapCallback
import com.banking.apigeeconnectionmodule.api.DataMapResultCallback
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ApiDataHolder
import com.banking.bankinglibrary.wearplugin.services.SendDataWorker
import com.banking.bankinglibrary.wearplugin.services.SendMessageWorker
import com.google.android.gms.wearable.DataMap

import app.support.SharedPrefsHelper
import network.apigee.ApigeeConnectionProvider
import codec.MessageCodec
import request.RequestContext
import logging.Logger
import tracking.AnalyticsTracker

class WearSessionHelper  {

    companion object {
        /**
         * One instance serves every getBalance call, so each result from overlapping requests
         * overwrites ApiDataHolder.apiDataMap in turn, and the last one to arrive replaces the
         * earlier ones.
         */
        private val balanceCallback = object : DataMapCallback {

            override fun onError(errorType: ApigeeConnection.ErrorType) {
                Logger.log("GetBalanceRequestCallback errorMessage..type: $errorType")
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_FAILED);
                // The payload is the enum ordinal, so reordering ApigeeConnection.ErrorType
                // changes the number the watch receives for each error.
                val payload: ByteArray = MessageCodec.toByta(errorType.ordinal)
                sendMessage("/sendError", payload)

            }

            @SuppressLint("VisibleForTests")
            override fun onResult(dataMap: DataMap) {

                // The extra fields are added to the returned map before it is stored and the ping
                // is queued, so the stored map already carries them when the ping goes out.
                dataMap.putString("regDD", SharedPrefsHelper.getString("reg_dd_text"))

                if(!QuickBalanceHelper.getInstance().isQuickBalanceTransactionEnabled()){
                    dataMap.putBoolean("transEnable", false)
                }else{
                    dataMap.putBoolean("transEnable", true)
                }

                val showAvailableBalanceEmphasized : Boolean = Utils.shouldEmphasizeAvailableBalance()
                dataMap.putBoolean("showAvailableBalanceEmphasized", showAvailableBalanceEmphasized)

                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_SUCCESSFUL);
                // Only the path travels with the ping; the map itself is handed over through
                // ApiDataHolder.apiDataMap and replaces whatever was there.
                ApiDataHolder.apiDataMap = dataMap
                sendPing("/sendBalance")
                Logger.log("Balance Response Successful!!")


            }
        }

        /**
         * Unlike balanceCallback, this callback stores the transaction map as returned, with no
         * extra fields, and pings on its own path.
         */
        private val transactionCallback = object : DataMapResultCallback {

            override fun onError(errorType: ApigeeConnection.ErrorType) {
                Logger.log("GetTransactionMapCallback errorMessage..type: $errorType")
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_FAILED);
                val payload: ByteArray = MessageCodec.toByta(errorType.ordinal)
                sendMessage("/sendError", payload)

            }

            override fun onResult(dataMap: DataMap) {
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_SUCCESSFUL);
                ApiDataHolder.apiDataMap = dataMap
                sendPing("/sendTransaction")
                Logger.log("Transaction Response Successful!!")

            }
        }

        @JvmStatic
        fun sendPermissionState() {
            // Sends one of three codes on /setPermission. It sends 11 when the quick-balance
            // config and wear are both enabled and the stored isWearPermissionEnabled flag is
            // true. It sends 9 when both are enabled but the flag is missing or false, and 10 when
            // either the config or wear is disabled.
            if (QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled() && QuickBalanceHelper.getInstance().isWearEnabled()) {
                if (SharedPrefsHelper.contains("isWearPermissionEnabled") && SharedPrefsHelper.getBoolean(
                        "isWearPermissionEnabled"
                    )
                ) {
                    val payload: ByteArray = MessageCodec.toByta(11)
                    sendMessage("/setPermission", payload)
                } else {
                    val payload: ByteArray = MessageCodec.toByta(9)
                    sendMessage("/setPermission", payload)
                }
            } else {
                val payload: ByteArray = MessageCodec.toByta(10)
                sendMessage("/setPermission", payload)
            }
        }

        /**
         * Drops the balance data kept for the watch, so nothing fetched before the token changed
         * is sent on the next ping.
         */
        @JvmStatic
        fun clearSession() {
            ApiDataHolder.apiDataMap = DataMap()
        }

        /**
         * The ping is unique work under one name with KEEP, so this request is discarded while an
         * earlier ping is still pending or running, and a burst of results yields one ping rather
         * than several.
         */
        private fun sendPing(path: String) {
            val inputData = Data.Builder()
                .putString("message_path", path)
                .build()
            val  request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(SendDataWorker::class.java )
                .setInputData(inputData)
                .build()
            WorkManager.getInstance(Utils.getAppContext())
                .enqueueUniqueWork("ping-wear-devices", ExistingWorkPolicy.KEEP, request)
        }

        /**
         * Enqueued as plain work, apart from sendPing's unique work name, so an error or
         * permission message is queued even while a ping is pending.
         */
        fun sendMessage(path: String, payload: ByteArray) {
            val inputData = Data.Builder()
                .putString("message_path", path)
                .putByteArray("message_data", payload)
                .build()
            val request: OneTimeWorkRequest  = OneTimeWorkRequest.Builder(SendMessageWorker::class.java )
                .setInputData(inputData)
                .build()
            WorkManager.getInstance( Utils.getAppContext())
                .enqueue(request)
        }
        /**
         * Each call builds a fresh request context from the local IP address and two newly
         * generated UUIDs, and builds the accounts URL from the fiid string resource and the
         * stored qb_enabled_id.
         */
        fun getBalance(context: Context) {
            Logger.log("getBalance")
            AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE);
           val requestContext =
                RequestContext(
                    Utils.getLocalIpAddress(),
                    Utils.generateUuid(),
                    Utils.generateUuid()
                )
            val url: String = Utils.getQuickBalanceUrl(
                Utils.getFormattedString(
                    R.string.get_accounts_url,
                    Utils.getStringOrNull(R.string.fiid),
                    SharedPrefsHelper.getString("qb_enabled_id")
                )
            )

            val ret: ApigeeConnection.ReturnType
            try {
                // The data reaches the watch later through balanceCallback; here the returned
                // value is checked only for FAILURE.
                ret = ApigeeConnectionProvider.getConnection(QuickBalanceHelper.getInstance().getUserMode(), Utils.getAppContext()).requestWearDataMap(
                    context,
                    requestContext, "AndroidWearApp", SharedPrefsHelper.getString(
                        "qb_oauth_token"
                    ),
                    url,
                    Utils.getStringOrNull(R.string.fiid),
                    SharedPrefsHelper.getString("qb_enabled_id"),
                    Utils.buildUserAgent(AppConstants.AppType.WEAR),

                    balanceCallback
                )
                Logger.log("OAUTH2_TOKEN.. [redacted]")
                Logger.log("getBalance==> settings ip: $requestContext.originatingIp :: ret:$ret  url:$url")
                // A FAILURE return sends the fixed code 1 on /sendError, the same path the
                // callbacks use for error ordinals.
                if (ret == ApigeeConnection.ReturnType.FAILURE) {
                    val payload: ByteArray = MessageCodec.toByta(1)
                    sendMessage("/sendError", payload)
                }
            } catch (e: Exception) {
                // An exception from getConnection or from the request is only logged, and the
                // watch gets no /sendError message in that case.
                Logger.log("getBalance exception : $e")
            }
        }

        /**
         * Works like getBalance but for one account's transaction details: accountId is an extra
         * URL argument and transactionCallback handles the reply.
         */
        fun getTransactions2(context: Context, accountId: String?) {
            AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION);
            Logger.log("getTransaction for account Id: $accountId")
            // A null or empty accountId is only logged; no request is made and nothing is sent to
            // the watch.
            if (accountId == null || accountId.isEmpty()) {
                Logger.log("getTransaction for account Id: $accountId")
            } else {
                val requestContext =
                    RequestContext(
                        Utils.getLocalIpAddress(),
                        Utils.generateUuid(),
                        Utils.generateUuid()
                    )
                val url = Utils.getQuickBalanceUrl(
                    Utils.getFormattedString(
                        R.string.oauth2_base_get_transaction_details_url,
                        Utils.getStringOrNull(R.string.fiid),
                        SharedPrefsHelper.getString("qb_enabled_id"),
                        accountId
                    )
                )
                val ret: ApigeeConnection.ReturnType
                try {
                    ret = ApigeeConnectionProvider.getConnection(QuickBalanceHelper.getInstance().getUserMode(), Utils.getAppContext()).requestWearAccountDetails(
                        context,
                        requestContext, "AndroidWearApp", SharedPrefsHelper.getString(
                            "qb_oauth_token"
                        ),

                        url,
                        Utils.getStringOrNull(R.string.fiid),
                        SharedPrefsHelper.getString("qb_enabled_id"),
                        Utils.buildUserAgent(AppConstants.AppType.WEAR),
                        transactionCallback
                    )
                    // As in getBalance, only a FAILURE return produces code 1 here, and exceptions
                    // caught below are logged without telling the watch.
                    if (ret == ApigeeConnection.ReturnType.FAILURE) {
                        val payload: ByteArray = MessageCodec.toByta(1)
                        sendMessage("/sendError", payload)
                    }
                } catch (e: Exception) {
                    Logger.log("getTransaction exception : $e")
                }
            }
        }
    }
}
