package com.banking.bankinglibrary.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import app.data.AppSession
import app.rdc.DepositAccount
import app.rdc.RdcSettings
import app.rdc.RdcState
import com.alvetec.rdcframework.api.RdcFragmentFactory
import com.alvetec.rdcframework.utility.EventManager
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer
import logging.Logger

/**
 * Joins the app to the deposit framework: builds the framework's deposit screen from the session's
 * remote-deposit profile, keeps whether the terms were accepted on this visit, and listens to the
 * framework's broadcasts while a deposit activity is registered.
 */
class RDCWrapper private constructor() {

    /** Reset to false each time the deposit screen is entered. */
    @Volatile
    var termsAccepted: Boolean = false

    private val receivers = HashMap<Context, BroadcastReceiver>()

    /** The framework's deposit fragment for the accounts of the session's remote-deposit profile. */
    fun createFragment(): Fragment {
        val context = Utils.getAppContext()
        EventManager.attach(context)
        return RdcFragmentFactory.createFragment(context, buildState(AppSession.getInstance().rdcRemoteDeposits))
    }

    /** Listens to the framework's user events and committed deposits until unregistered. */
    fun registerDepositReceiver(context: Context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    EventManager.ACTION_USER_EVENT -> {
                        val event = intent.getStringExtra(EventManager.EXTRA_EVENT)
                        if (event == EventManager.RDCUserEvents.viewTermsAccept.name) termsAccepted = true
                        Logger.log("RDC user event %s", event)
                    }
                    ACTION_COMMIT_COMPLETE -> Logger.log("RDC deposit %d committed: %s",
                            intent.getLongExtra("depositId", 0L), intent.getStringExtra("depositDisposition"))
                }
            }
        }
        val filter = IntentFilter(EventManager.ACTION_USER_EVENT)
        filter.addAction(ACTION_COMMIT_COMPLETE)
        synchronized(receivers) {
            receivers.put(context, receiver)?.let { context.unregisterReceiver(it) }
        }
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    fun unregisterDepositReceiver(context: Context) {
        synchronized(receivers) { receivers.remove(context) }?.let { context.unregisterReceiver(it) }
    }

    /** Drops the framework's state (queue, model, database) so the next visit starts afresh. */
    fun cleanup() {
        termsAccepted = false
        RdcFragmentFactory.reset()
    }

    /**
     * Session fields that each request to the deposit server carries come from the profile's
     * additional info entries, by key.
     */
    private fun buildState(deposits: RDCGetRemoteDepositsDataContainer?): RdcState {
        val info = deposits?.additionalInfo?.entryList.orEmpty().associate { it.key to it.value }
        val settings = RdcSettings()
        settings.serverUrl = info["serverUrl"]
        settings.deviceId = info["deviceId"]
        val accounts = ArrayList<DepositAccount>()
        deposits?.accounts.orEmpty().forEach { details ->
            val account = DepositAccount()
            account.accountId = details.number
            account.number = details.number
            account.name = details.name
            account.accountType = details.type.toIntOrNull() ?: 0
            account.balance = details.balance
            account.profile = details.profile
            account.mac = details.mac
            account.member = deposits?.memberNumber
            account.userName = deposits?.userName
            account.userEmail = deposits?.userEmail
            account.requestor = info["requestor"]
            account.session = info["session"]
            account.routing = info["routing"]
            account.timestamp = info["timestamp"]?.toLongOrNull() ?: System.currentTimeMillis()
            accounts.add(account)
        }
        return RdcState(settings, accounts, -1)
    }

    companion object {
        const val ACTION_COMMIT_COMPLETE = "com.alvetec.deposit.CommitComplete"

        @JvmStatic
        val instance: RDCWrapper by lazy { RDCWrapper() }
    }
}
