/*
 * Connects receipt network responses to the host activity through ReceiptsCallbacks. The callback
 * is taken from the activity in onCreate and cleared in onDetach, so every notification is skipped
 * when no callback is present. If SensibillSDK is STOPPED, creation requests integration user
 * info. Replies with arg1 2002 are routed by arg2. For 1098 the token is read from its AppSession
 * container and passed on. For 1097 the user container's internal id is passed on and the error
 * layout is hidden. Arg1 2007, and other arg1 values unless arg2 is 1099, put the screen into the
 * error state.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.data.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj
import com.priverio.core.CoreState
import com.priverio.core.SensibillSDK

class ReceiptsHandlerFragment : BaseBankingFragment() {
    var callback: ReceiptsCallbacks? = null
    var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as? ReceiptsCallbacks)?.let {
            callback = it
        }

        if (SensibillSDK.getState() == CoreState.STOPPED) {
            // The initial request is sent with isRefresh false.
            requestInfo(IntegrationUserInfoObj(), false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.receipts_fragment_layout, container, false)
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun handleNetworkMessage(message: Message?) {
        when (message?.arg1) {
            2002 -> when (message.arg2) {
                1098 -> {
                    // Containers are looked up by class name. A missing token container yields
                    // null, and that null is still passed to onTokenReceived.
                    val tokenDataContainer = AppSession.getInstance().getDataContainer(IntegrationUserTokenDataContainer::class.java.name) as IntegrationUserTokenDataContainer?
                    callback?.onTokenReceived(tokenDataContainer?.integrationUserToken)
                }
                1097 -> {
                    // If this container is missing, the error layout stays as it is and
                    // onInternalIdReceived is not called.
                    val userDataContainer = AppSession.getInstance().getDataContainer(IntegrationUserDataContainer::class.java.name) as IntegrationUserDataContainer?

                    userDataContainer?.let {
                        rootView?.findViewById<View>(R.id.receipts_error_layout)?.visibility = View.GONE
                        callback?.onInternalIdReceived(userDataContainer.integrationUserInternalId)
                    }
                }
                else -> super.handleNetworkMessage(message)
            }
            2007 -> {
                showErrorState()
                super.handleNetworkMessage(message)
            }
            else -> {
                // responses for request 1099 leave the screen unchanged
                if (message?.arg2 != 1099) {
                    showErrorState()
                }
            }
        }
    }

    fun requestInfo(infoObj: BaseInfoObj, isRefresh: Boolean) {
        startRequest(infoObj, isRefresh)
    }

    private fun showErrorState() {
        // In the error state the host is asked to show its loading view and hide its content view.
        callback?.setLoadingVisibility(View.VISIBLE)
        callback?.setContentVisibility(View.GONE)
        // show error message
        rootView?.findViewById<View>(R.id.receipts_error_layout)?.visibility = View.VISIBLE

        dismissDialog()
    }

    fun requestReceiptLog(receiptId: String) {
        // request the log entry for the given receipt id
        requestInfo(LogReceiptIdInfoObj(receiptId), true)
    }

    override fun dismissDialog() {
        super.dismissDialog()
    }

    /**
     * Implemented by the host activity; all calls come from handleNetworkMessage and
     * showErrorState.
     */
    interface ReceiptsCallbacks {
        /**
         * Receives the integration user token.
         * @param token token from the stored token data container, or null
         */
        fun onTokenReceived(token: String?)

        /**
         * Receives the integration user's internal id.
         * @param internalId internal id from the stored user data container
         */
        fun onInternalIdReceived(internalId: String?)

        /**
         * Sets the visibility of the content view.
         */
        fun setContentVisibility(visibility: Int)

        /**
         * Sets the visibility of the loading view.
         */
        fun setLoadingVisibility(visibility: Int)
    }
}
