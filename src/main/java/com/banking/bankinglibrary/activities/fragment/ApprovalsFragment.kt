/*
 * Shows a business user's pending payment, template and user approvals as a list, lets them choose
 * approve or decline on a row, and sends that decision to the backend. When the backend asks for
 * more, it steps up through fingerprint or face credentials, a VIP token or an out-of-band screen.
 * Requests go out through startLoadingRequest, and each answer comes back into
 * handleNetworkMessage or handleErrorMessage, where arg1 and arg2 pick the next request, screen or
 * alert. The row being acted on is kept in selectedRow, and every request builder reads it
 * together with dateKey at send time, so the selection must be set before any submit method runs.
 * Rows are rebuilt from the session's approvals container copied into paymentsContainer, and a
 * Handler holding a weak reference to the fragment redraws the list when row flags change.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import app.credentials.FingerPrintHelper
import app.credentials.FingerPrintLoginManager
import app.credentials.FingerPrintResult
import app.credentials.alternateCredentialKey
import app.credentials.accessKey
import app.credentials.bioUuidKey
import app.data.AppSession
import app.support.ApprovalFormatter.ApprovalTypeNames
import app.support.ContextUtils
import app.support.SharedPrefsHelper
import app.vault.FingerprintVault
import app.vault.SecureVaultFactory
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ApprovalDetailActivity
import com.banking.bankinglibrary.activities.ApprovalOOBActivity
import com.banking.bankinglibrary.activities.ApprovalsActivity
import com.banking.bankinglibrary.components.SwipeTouchListener
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import app.approvals.ApprovalListAdapter
import app.approvals.ApprovalItem
import logging.Logger
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Receives fingerprint results itself, because startFingerprintAuth passes this object to
 * beginVerification as the result listener.
 */
class ApprovalsFragment : BaseBankingFragment(), FingerPrintLoginManager.ResultListener {

    /**
     * Reset to 0 each time onActivityCreated runs.
     */
    var activityCreatedFlag: Int = 0
    /**
     * Approvals data the rows are built from. It is null until the arg2 2021 branch copies in the
     * session container or onCreate restores it, and onCreateView builds the list only once it is
     * set. isRowActionEnabled reads its action table.
     */
    internal var paymentsContainer: BusinessPaymentApprovalsDataContainer? = null
    private var listView: ListView? = null
    /**
     * The same list object is handed to the adapter, so reloadApprovals clears and refills it in
     * place instead of replacing it, and the adapter sees the new rows after notifyDataSetChanged.
     */
    private var approvalRows: MutableList<ApprovalItem>? = null
    /**
     * Banner that showApprovalResult shows for about three seconds; onCreateView looks it up.
     */
    private var statusHeaderView: View? = null
    /**
     * Created only in setupList when there is at least one row. Until then the redraw sends in
     * deselectOtherRows and finishDecline are skipped by their null checks.
     */
    private var handler2: ApprovalsHandler? = null
    private var rowSelectionCallback: RowSelectionCallback? = null
    /**
     * Row the user is acting on. It may be a copy rebuilt from a Parcelable (intent or saved
     * bundle), so code that changes list state first maps it to the list's own object through
     * findMatchingRow.
     */
    private var selectedRow: ApprovalItem? = null
    /**
     * Stored converted to yyyy-MM-dd; a null value leaves the current dateKey unchanged.
     */
    var dateKey: String? = null
        set(dateKey) {
            // A null argument skips this block, so the previous key stays. Text that fails to
            // parse still stores null, because convertDateFormat returns null.
            dateKey?.let {
                field = it.convertDateFormat()
            }
        }
    /**
     * Kept so isRefreshRequired can tell whether the confirmation dialog is still on screen.
     */
    private var approvalDialog: Dialog? = null
    /**
     * Scroll state of the list, written in onSaveInstanceState and restored in setupList. A
     * non-null value in onCreate also marks a recreation whose session container can be reused.
     */
    private var savedListState: Parcelable? = null
    /**
     * The value -1 serves as the no-error value of fingerprintErrorState and as the error code of
     * the synthetic result in startFingerprintAuth.
     */
    private val noSelectionIndex = -1
    private var rowAdapter: ApprovalListAdapter? = null

    //fingerprint
    private var fingerprintDialog: Dialog? = null
    private var fingerprintDialogShowing = false
    private var fingerprintMessage = ""
    /**
     * Set to the lockout code in onResult so the fingerprint dialog's cancel button can report the
     * lockout to the host. The button then resets it to -1.
     */
    private var fingerprintErrorState = noSelectionIndex
    /**
     * Inflated in createFingerprintDialog. showFingerprintMessage writes into it, so that dialog
     * has to be created first.
     */
    private var fingerprintView: View? = null
    /**
     * The host activity, if it implements FingerprintListener. It is set in onAttach and left null
     * otherwise.
     */
    private var fingerprintListener: FingerprintListener? = null

    /**
     * The row holds an approve or decline whose confirmation dialog was opened (isPending) and is
     * gone without either button having run, and the backend has not accepted the decision.
     */
    private val ApprovalItem.isRefreshRequired: Boolean
        get() = isPending && (isApproved || isDeclined) && !isCompleted && approvalDialog?.isShowing != true

    /**
     * False when nothing is selected. Otherwise it is the selected row's isPending, which
     * showApprovalDialog sets and either dialog button clears.
     */
    private val isSelectedRowPending: Boolean
        get() {
            val selectedRow = this.selectedRow
            selectedRow?.let {
                return it.isPending
            }
            return false
        }

    /**
     * Starts the biometric check that comes before a credential-backed approval. Results arrive
     * later in onResult.
     */
    private fun startFingerprintAuth() {
        // With no enrolled fingerprint the check can't run. A synthetic KEY_INVALIDATED result
        // goes straight to onResult, which tells the host, and no dialog is shown.
        if (!FingerPrintHelper.getInstance().hasEnrolledFingerprints()) {
            // Without enrolled biometrics the stored key is reported as invalidated.
            val fingerPrintResult = FingerPrintResult(
                null,
                null,
                null,
                FingerPrintState.AUTHENTICATION_KEY_INVALIDATED,
                null,
                noSelectionIndex
            )
            onResult(fingerPrintResult)
            return
        }
        // The dialog is built and shown before verification starts so that onResult messages have
        // a view to write into.
        fingerprintDialog = createFingerprintDialog()
        fingerprintDialog!!.show()
        FingerPrintLoginManager.getInstance()
            .beginVerification(this, appContext, this)
    }

    /**
     * Sends the decision for item as buildApprovalRequest builds it, with no step-up credentials
     * attached.
     */
    private fun submitApproval(item: ApprovalItem?) {
        startLoadingRequest(buildApprovalRequest(item))
    }

    /**
     * Undoes the decision on the list's own copy of item by clearing approve, decline, selection
     * and pending, then asks the handler to redraw. Nothing changes or redraws when no row
     * matches.
     */
    private fun finishDecline(item: ApprovalItem?) {
        findMatchingRow(item)?.apply {
            isApproved = false
            isDeclined = false
            isSelected = false
            isPending = false
        }?.also {
            handler2?.sendEmptyMessage(1)
        }
    }

    /**
     * Asks for the approvals list for this device. Unlike the approve and decline requests, the
     * fiid here goes through normalizeDiPrefix.
     */
    private fun fetchPaymentApprovals() {
        val authId = AppSession.getInstance().deviceId

        val payApprovalsInfoRequest: AccountDetailsInfoObj = BusinessPaymentApprovalsInfoObj().apply {
            fIID = Utils.normalizeDiPrefix(Utils.getStringForId(R.string.fiid))
            this.authId = authId
        }
        Utils.logDebug(ApprovalsClassName.className, "GetPaymentApprovalsList")
        startLoadingRequest(payApprovalsInfoRequest)
    }

    /**
     * Asks for the company's token-enforcement setting. No request is sent when the business
     * customer has no company id.
     */
    fun fetchTokenEnforcement() {
        val fiid = Utils.normalizeDiPrefix(Utils.getStringForId(R.string.fiid))
        val companyId = AppSession.getInstance().businessCustomer.companyId
        companyId?.let {
            val tokenEnforcementInfoRequest = TokenEnforcementInfoObj(fiid, companyId)
            Utils.logDebug(ApprovalsClassName.className, "queryTokenEnforcement")
            startLoadingRequest(tokenEnforcementInfoRequest)
        }
    }

    /**
     * Redraws rows after their flags changed; reached through handler message 1.
     */
    private fun refreshListAdapter() {
        rowAdapter?.notifyDataSetChanged()
    }

    /**
     * Keeps at most one row selected: every other selected row is cleared and a redraw is posted,
     * while item keeps its state. Nothing happens while the row list is null.
     */
    private fun deselectOtherRows(item: ApprovalItem) {
        approvalRows?.let {
            for (row in it) {
                if (row.isSelected && row != item) {
                    row.isSelected = false
                }
            }
            handler2?.sendEmptyMessage(1)
        }
    }

    /**
     * Rebuilds rows from paymentsContainer into the existing list; reached through handler message
     * 2. approvalRows is non-null only after setupList built it from the same container.
     */
    private fun reloadApprovals() {
        approvalRows?.let {
            it.clear()
            val arrayList = buildApprovalRows()
            it.addAll(arrayList!!)
            rowAdapter?.notifyDataSetChanged()
        }
    }

    private fun setSelectedRow(item: ApprovalItem?) {
        selectedRow = item
    }

    /**
     * Copies the session's token-enforcement flag onto the row. The arg2 2023 branch calls this
     * before asking for OOB destinations.
     */
    private fun applyTokenEnforcement(item: ApprovalItem) {
        val tokenEnforcementDataContainer: TokenEnforcementDataContainer =
            AppSession.getInstance().tokenEnforcement
        item.setIsTokenEnforced(tokenEnforcementDataContainer.isTokenEnforced)
    }

    /**
     * Builds the row list and wires up the ListView each time it is called, so each new list
     * response replaces the adapter, handler and listeners. With null or zero rows it shows the
     * empty message instead and leaves handler2 and the listeners untouched.
     */
    private fun setupList() {
        val arrayList = buildApprovalRows()
        approvalRows = arrayList
        if (arrayList != null && arrayList.size != 0) {
            // The weak references let the fragment be collected while queued messages or touch
            // events still point at these objects.
            handler2 = ApprovalsHandler().also {
                it.setFragmentRef(WeakReference(this))
            }

            val list = findViewFromAny(R.id.approval_list) as ListView
            listView = list
            rowAdapter = ApprovalListAdapter(appContext, R.layout.approval_title_layout, arrayList)
            list.adapter = rowAdapter
            // Puts back the scroll position saved before recreation.
            if (savedListState != null) {
                list.onRestoreInstanceState(savedListState)
            }
            list.onItemClickListener = createItemClickListener()

            val callback = RowSelectionCallback().apply {
                setFragmentRef(WeakReference(this@ApprovalsFragment))
            }
            rowSelectionCallback = callback
            // Left and right swipes on a row select and deselect it through RowSelectionCallback.
            list.setOnTouchListener(SwipeTouchListener(list, callback))
            return
        }
        showNoApprovals()
    }

    /**
     * Builds the banner text: the type name, a space, the approved or declined label, and an
     * exclamation mark. Approve wins when both flags are set. With neither flag set it returns
     * without touching the UI.
     */
    private fun showApprovalResult(item: ApprovalItem) {
        val stringBuilder = StringBuilder()
        stringBuilder.append(ApprovalTypeNames.getTypeName(item.type).orEmpty())
        when {
            item.isApproved -> {
                stringBuilder.append(" " + Utils.getStringForId(R.string.approved) + "!")
                // The flag is cleared once shown, so the row doesn't report again.
                // decrementApprovalCount must run before this, since it checks the same flags.
                item.isApproved = false
            }
            item.isDeclined -> {
                stringBuilder.append(" " + Utils.getStringForId(R.string.declined) + "!")
                item.isDeclined = false
            }
            else -> return
        }

        item.isSelected = false

        // Also posts a redraw so the cleared selection is shown.
        deselectOtherRows(item)

        val approvalText = findViewFromAny(R.id.payment_approval_text) as TextView
        approvalText.text = stringBuilder.toString()

        // With a 3000 ms run and 1000 ms ticks, the first tick shows the header and the end of the
        // timer hides it, about three seconds later.
        object : CountDownTimer(3000, 1000) {
            override fun onFinish() {
                statusHeaderView!!.visibility = View.GONE
            }

            override fun onTick(millisUntilFinished: Long) {
                statusHeaderView!!.visibility = View.VISIBLE
            }
        }.start()
    }

    private fun showInvalidDeliveryDateError() {
        showErrorMessage(R.string.AlertMessage_Invalid_Deliver_Date, R.string.AlertTitle_Request_Failed)
    }

    private fun showPastDueError() {
        showErrorMessage(R.string.AlertMessage_Payment_Past_Due, R.string.AlertTitle_Request_Failed)
    }

    /**
     * Shown from the arg2 1047 branch when needsOobApproval is false.
     */
    fun showTokenSetupError() {
        showErrorMessage(R.string.AlertMessage_TokenSetup_Required, R.string.AlertTitle_TokenSetup_Required)
    }

    /**
     * Resends the selected row's decision with a VIP token on channel VIPTOKEN. It reads
     * selectedRow and dateKey at call time, so with no selection the id and action go out as empty
     * strings. The arg2 2022 branch calls it with a null token when the session reports the OOB
     * step as cached.
     */
    fun submitApprovalWithVipToken(vipToken: String?) {
        val selectedRow = this.selectedRow
        val fiid = Utils.getStringForId(R.string.fiid)
        val authId = AppSession.getInstance().deviceId
        val accountID = selectedRow?.approvalItemId ?: ""
        val actionType = getActionType(selectedRow) ?: ""
        val rowValue = getRowValue(selectedRow)
        val channel = if (Utils.isApprovalChannelEnabled()) "VIPTOKEN" else ""
        val instanceDateKey = dateKey

        val payApprovalsInfoRequest = BusinessApprovalDeclineInfoObj(
            fiid,
            authId,
            accountID,
            actionType,
            rowValue,
            channel,
            instanceDateKey
        ).apply {
            vIPToken = vipToken
        }
        val businessApprovalDeclineDataContainer =
            AppSession.getInstance().businessApprovalDecline
        // Every decision request carries the session's cached-OOB flag, read when the request is
        // built.
        payApprovalsInfoRequest.isOOBCached = businessApprovalDeclineDataContainer.isOobCached
        startLoadingRequest(payApprovalsInfoRequest)
    }

    /**
     * Sends the selected row's decision with the transaction id and state handle from an
     * out-of-band check, on channel PHONE. The other fields are built as in
     * submitApprovalWithVipToken.
     */
    fun submitDeclineWithStateHandle(transactionId: String?, stateHandle: String?) {
        val selectedRow = this.selectedRow
        val fiid = Utils.getStringForId(R.string.fiid)
        val authId = AppSession.getInstance().deviceId
        val accountID = selectedRow?.approvalItemId ?: ""
        val actionType = getActionType(selectedRow) ?: ""
        val rowValue = getRowValue(selectedRow)
        val channel = if (Utils.isApprovalChannelEnabled()) "PHONE" else ""
        val instanceDateKey = dateKey

        val payApprovalsInfoRequest = BusinessApprovalDeclineInfoObj(
            fiid,
            authId,
            accountID,
            actionType,
            rowValue,
            channel,
            instanceDateKey
        ).apply {
            setTransactionID(transactionId)
            this.stateHandle = stateHandle
        }
        val businessApprovalDeclineDataContainer =
            AppSession.getInstance().businessApprovalDecline
        payApprovalsInfoRequest.isOOBCached = businessApprovalDeclineDataContainer.isOobCached
        startLoadingRequest(payApprovalsInfoRequest)
    }

    /**
     * Used after a biometric check. The channel is the device kind (ANDROID_FINGERPRINT or
     * FACE_ID), and the stored consumer and alternate credentials go along. A null deviceId
     * becomes an empty channel.
     */
    private fun submitApprovalWithCredentials(
        deviceId: String?, consumerKey: String?,
        alternateCredentials: String?
    ) {
        val selectedRow = this.selectedRow
        val fiid = Utils.getStringForId(R.string.fiid)
        val authId = AppSession.getInstance().deviceId
        val accountID = selectedRow?.approvalItemId ?: ""
        val actionType = getActionType(selectedRow) ?: ""
        val rowValue = getRowValue(selectedRow)
        val channel = if (Utils.isApprovalChannelEnabled()) {
            deviceId ?: ""
        } else {
            ""
        }
        val instanceDateKey = dateKey

        val payApprovalsInfoRequest = BusinessApprovalDeclineInfoObj(
            fiid,
            authId,
            accountID,
            actionType,
            rowValue,
            channel,
            instanceDateKey
        ).apply {
            this.consumerKey = consumerKey
            this.alternateCredentials = alternateCredentials
        }
        val businessApprovalDeclineDataContainer =
            AppSession.getInstance().businessApprovalDecline
        payApprovalsInfoRequest.isOOBCached = businessApprovalDeclineDataContainer.isOobCached
        startLoadingRequest(payApprovalsInfoRequest)
    }

    /**
     * Opens the detail screen for an unselected row. startActivityForResult is called on the
     * activity, so the result with request code 501 reaches the activity's onActivityResult, not
     * this fragment's.
     */
    private fun openApprovalDetail(item: ApprovalItem) {
        setSelectedRow(item)
        val intent = Intent(appContext, ApprovalDetailActivity::class.java)
        // The row travels as a Parcelable, so the detail screen works on a copy.
        intent.putExtra(Utils.getStringForId(R.string.target), item as Parcelable)
        intent.putExtra(
            Utils.getStringForId(R.string.modifyDeliveryDate_key),
            sessionPaymentsContainer?.modifyDeliveryDateEnabled ?: false
        )
        requireActivity().startActivityForResult(intent, 501)
    }

    /**
     * Opens the out-of-band step for item, passing the device id and the transaction guid from the
     * session's decline container. As with the detail screen, the result for request code 2 goes
     * to the host activity.
     */
    private fun openOobApproval(item: ApprovalItem) {
        val businessApprovalDeclineDataContainer =
            AppSession.getInstance().businessApprovalDecline
        val intent = Intent(appContext, ApprovalOOBActivity::class.java).apply {
            putExtra(Utils.getStringForId(R.string.auth_id), AppSession.getInstance().deviceId)
            putExtra(Utils.getStringForId(R.string.target), item as Parcelable)
            putExtra(
                Utils.getStringForId(R.string.approval_oob_trnx_id_key),
                businessApprovalDeclineDataContainer.guid
            )
        }
        requireActivity().startActivityForResult(intent, 2)
    }

    /**
     * A deviceId of 0 is sent as ANDROID_FINGERPRINT; any other value is sent as FACE_ID.
     */
    fun submitBiometricApproval(deviceId: Int, consumerKey: String?, alternateCredentials: String?) {
        submitApprovalWithCredentials(
            if (deviceId == 0) "ANDROID_FINGERPRINT" else "FACE_ID",
            consumerKey,
            alternateCredentials
        )
    }

    /**
     * Needs fingerprintView, which exists only after createFingerprintDialog has run.
     */
    fun showFingerprintMessage(message: String) {
        (fingerprintView!!.findViewById<View>(R.id.fingerprint_message) as TextView).text = message
        fingerprintMessage = message
    }

    /**
     * Entry point for request results. arg1 2002 dispatches on arg2 to the next step, 2005 clears
     * the session, and every other arg1 goes to handleErrorMessage.
     */
    override fun handleNetworkMessage(msg: Message) {
        Utils.logDebug(ApprovalsClassName.className, "sendNotification : " + msg.arg1 + " " + msg.arg2 + " " + msg.data)
        when (msg.arg1) {
            2002 -> {
                continueAfterDismiss(true)
                // Maps the selection to the list's own row, so flag checks and changes hit the
                // instance the adapter shows. It is null when nothing is selected or the list
                // doesn't contain the row.
                val payApprovalsInfoResponse = findMatchingRow(getSelectedRow())
                when (msg.arg2) {
                    // Opens the out-of-band screen when needsOobApproval holds (no pending
                    // selection, or a VIP token exists). Otherwise it shows the token-setup alert.
                    1047 -> {
                        if (needsOobApproval()) {
                            payApprovalsInfoResponse?.also {
                                openOobApproval(it)
                            }
                        } else {
                            showTokenSetupError()
                        }
                    }
                    2021 -> {
                        // Rebuilds rows from the session container. If the selected row is marked
                        // completed, it also updates the badge count, the host's list and the
                        // banner.
                        paymentsContainer = sessionPaymentsContainer
                        setupList()
                        if (payApprovalsInfoResponse != null && payApprovalsInfoResponse.isCompleted) {
                            // Order matters here: decrementApprovalCount needs the approve or
                            // decline flag that showApprovalResult clears.
                            decrementApprovalCount(payApprovalsInfoResponse)
                            val approvalsActivity = activity as ApprovalsActivity
                            approvalsActivity.reloadApprovals()
                            showApprovalResult(payApprovalsInfoResponse)
                        }
                    }
                    2022 -> {
                        val businessApprovalDeclineDataContainer =
                            AppSession.getInstance().businessApprovalDecline
                        val isOobCached = businessApprovalDeclineDataContainer.isOobCached
                        val isSuccess = businessApprovalDeclineDataContainer.isSuccess
                        // On success the row is marked and the list is fetched again. A failure on
                        // an OOB-enabled action steps up. Without cached OOB state it tries
                        // fingerprint (when that is the login mode and Touch ID is on), then token
                        // enforcement when VIP tokens are on, else OOB destinations. With cached
                        // OOB state it resends at once with a null VIP token.
                        payApprovalsInfoResponse?.let {
                            if (isSuccess) {
                                it.markSuccess(true)
                                fetchPaymentApprovals()
                            } else if (isRowActionEnabled(it)) {
                                if (!isOobCached) {
                                    if (isFingerprintLogin && Utils.isTouchIdEnabled()) {
                                        startFingerprintAuth()
                                    } else {
                                        if (isVipTokenEnabled) {
                                            fetchTokenEnforcement()
                                        } else {
                                            fetchOobDestinations()
                                        }
                                    }
                                } else {
                                    submitApprovalWithVipToken(null)
                                }
                            } else {
                                // A failure whose action isn't OOB-enabled goes to
                                // handleErrorMessage as arg1 2016, which that method passes to the
                                // base class.
                                val message = Message().also { errorMessage ->
                                    errorMessage.arg1 = 2016
                                }
                                handleErrorMessage(message)
                            }
                        }
                    }
                    2023 -> {
                        // Records token enforcement on the row, then asks for OOB destinations.
                        payApprovalsInfoResponse?.let {
                            applyTokenEnforcement(it)
                            fetchOobDestinations()
                        }
                    }
                }
            }
            2005 -> {
                // Clears session data, and restarts only while the base class still reports an
                // active session.
                clearSessionData()
                if (BaseBankingFragment.isSessionActive()) {
                    clearSessionAndRestart()
                }
            }
            else -> {
                continueAfterDismiss(true)
                handleErrorMessage(msg)
            }
        }
    }

    /**
     * Lowers the approvals badge by one after a decided row. The new total comes from the first
     * navigation item's counter (a counter of 5 stores total "4"), and every navigation item for
     * the approvals feature drops by one. Nothing changes unless the row is approved or declined
     * and the item list is non-empty.
     */
    fun decrementApprovalCount(item: ApprovalItem) {
        val tag = "ApprovalCount"
        val appLogger = Logger
        appLogger.setTag(tag)
        appLogger.info("Update the approvalCount")
        if (item.isApproved || item.isDeclined) {
            val list = NavigationManager
                .getItemsByFeatureId(StaticNavigationItem.BMA_APPROVAL.id)
            if (!AppSession.getInstance().businessApprovalCount.approvalsTotalCount!!
                    .contains("0") && !list.isEmpty()
            ) {
                val newCount = list[0].notificationCounter - 1
                AppSession.getInstance().businessApprovalCount.approvalsTotalCount = newCount.toString()
                for (itemNav in list) {
                    itemNav.notificationCounter -= 1
                }
            }
        }
    }

    /**
     * Turns specific error codes into tailored alerts before falling back to the base class.
     */
    override fun handleErrorMessage(message: Message) {
        when (message.arg1) {
            2006 -> handleErrorStatus(Utils.getStringForId(
                R.string.self_decline_disabled_message), R.string.self_approval_disabled_title)
            2004 -> {
                // For arg2 2022 the session's decline error code picks the alert: PAYMENTS-APP007
                // shows the past-due message and PAYMENTS-APP008 the invalid-delivery-date
                // message. Other codes use the base handling.
                if (message.arg2 == 2022) {
                    val businessApprovalDeclineDataContainer =
                        AppSession.getInstance().businessApprovalDecline
                    val errorCode = businessApprovalDeclineDataContainer.errorCode
                    if ("PAYMENTS-APP007" == errorCode) {
                        showPastDueError()
                        return
                    } else if ("PAYMENTS-APP008" == errorCode) {
                        showInvalidDeliveryDateError()
                        return
                    }
                }
                super.handleErrorMessage(message)
            }
            2009 -> {
                // Uses approve wording when the matching row is marked approved, and decline
                // wording otherwise, including when no row matches. Pressing OK fetches the list
                // again.
                val alertBuilder = AlertDialog.Builder(ContextUtils.getContextForDialog(activity))
                val item = findMatchingRow(getSelectedRow())
                if (item != null && item.isApproved) {
                    alertBuilder.setMessage(Utils.getStringForId(R.string.transaction_approval_company_decline_error_message))
                } else {
                    alertBuilder.setMessage(Utils.getStringForId(R.string.transaction_decline_company_decline_error_message))
                }
                alertBuilder
                    .setTitle(Utils.getStringForId(R.string.self_approval_disabled_title))
                    .setPositiveButton(
                        R.string.OK
                    ) { di, i -> fetchPaymentApprovals() }
                alertBuilder.create().show()
            }
            2003 -> {
                handleErrorStatus(Utils.getStringForId(R.string.self_approval_disabled_message), R.string.self_approval_disabled_title)
            }
            else -> super.handleErrorMessage(message)
        }
    }

    /**
     * Looks up whether the row's action is OOB-enabled in paymentsContainer's action table,
     * indexed first by row type and then by the APPROVE or DECLINE ordinal. For example, a type-2
     * row being declined reads entry [2][DECLINE.ordinal]. It returns false when the type is not
     * below the AccountType count, when neither flag is set, or when the table or entry is null.
     */
    fun isRowActionEnabled(item: ApprovalItem): Boolean {
        val rowSize = BusinessPaymentApprovalsDataContainer.ApprovalState.values().size
        val colSize = BusinessPaymentApprovalsDataContainer.AccountType.values().size
        val row = item.type
        if (row > colSize - 1) {
            Utils.logDebug(ApprovalsClassName.className,"******  row out of bound ***** row = $row")
            return false
        }
        val col = when {
            item.isApproved -> BusinessPaymentApprovalsDataContainer.ApprovalState.APPROVE
                .ordinal
            item.isDeclined -> BusinessPaymentApprovalsDataContainer.ApprovalState.DECLINE
                .ordinal
            else -> {
                Utils.logDebug(
                    ApprovalsClassName.className, "******  col out of bound ***** col = $rowSize"
                )
                return false
            }
        }
        val paymentApprovalsDataContainer = paymentsContainer
        val oobEnabledActions = paymentApprovalsDataContainer?.oOBEnabledActionsAry
        return oobEnabledActions?.get(row)?.get(col) ?: false
    }

    /**
     * A null item1 counts as no match; otherwise ApprovalItem.isSameAs decides.
     */
    private fun isSameRow(item1: ApprovalItem?, item2: ApprovalItem?): Boolean {
        return item1?.isSameAs(item2) ?: false
    }

    /**
     * Read from the session's user configuration each time it is accessed.
     */
    val isVipTokenEnabled: Boolean
        get() {
            val userConfigurationDataContainer = AppSession
                .getInstance()
                .getDataContainer(
                    UserConfigurationDataContainer::class.java.name
                ) as UserConfigurationDataContainer
            return userConfigurationDataContainer.isFiVipTokenEnabled
        }

    /**
     * Base decision request for item. A null item gives an empty id and action, and the channel is
     * UNDEFINED only when approval channels are enabled.
     */
    private fun buildApprovalRequest(item: ApprovalItem?): BusinessApprovalDeclineInfoObj {
        val fiid = Utils.getStringForId(R.string.fiid)
        val authId = AppSession.getInstance().deviceId
        val accountId = item?.approvalItemId ?: ""
        val actionType = getActionType(item) ?: ""
        val rowValue = getRowValue(item)
        val channel = if (Utils.isApprovalChannelEnabled()) {
            "UNDEFINED"
        } else {
            ""
        }
        val instanceDateKey = dateKey

        return BusinessApprovalDeclineInfoObj(
            fiid, authId, accountId, actionType, rowValue, channel, instanceDateKey
        )
    }

    /**
     * Copies the approve or decline choice onto the stored selection when both are the same row,
     * then resubmits the stored selection. onResume passes the stored selection itself, so the
     * copy changes nothing there.
     */
    fun refreshSelectedRow(selectedRow: ApprovalItem) {
        val item = this.selectedRow
        if (item != null && item.isSameAs(selectedRow)) {
            item.isApproved = selectedRow.isApproved
            item.isDeclined = selectedRow.isDeclined
        }
        submitApproval(item)
    }

    /**
     * Marks the row pending before the dialog shows, so isRefreshRequired can tell an abandoned
     * dialog from an open one.
     */
    fun showApprovalDialog(item: ApprovalItem) {
       approvalDialog = createApprovalDialog(item)
        item.isPending = true
        approvalDialog!!.show()
    }

    /**
     * Handles the biometric outcome for the selected row. Only VERIFICATION_SUCCESS leads to a
     * request; the other states update the dialog text, close the dialog or notify the host.
     */
    override fun onResult(result: FingerPrintResult) {
        when (result.state) {
            FingerPrintState.VERIFICATION_SUCCESS -> {
                fingerprintDialogShowing = false
                dismissFingerprintDialog()
                val vault = SecureVaultFactory.getVault(FingerprintVault::class.java)
                val fingerprintVault = vault as FingerprintVault
                // The vault opens only with the stored ciphertext plus the plaintext returned by
                // verification. An empty stored value or a failed open ends here without sending
                // anything.
                val cipherText = SharedPrefsHelper.getString(bioUuidKey())
                if (!TextUtils.isEmpty(cipherText) && fingerprintVault.openVault(
                        result.plainText,
                        cipherText
                    )
                ) {
                    val consumerKey = fingerprintVault.getValue(accessKey())
                    val alternateKey = fingerprintVault.getValue(alternateCredentialKey())
                    // Both stored credentials must be non-empty; the channel follows whether the
                    // device uses face unlock.
                    if (!consumerKey.isNullOrEmpty() && !alternateKey.isNullOrEmpty()) {
                        if (BiometricUtils.isFaceUnlock(appContext)) {
                            submitApprovalWithCredentials(
                                "FACE_ID",
                                consumerKey,
                                alternateKey
                            )
                        } else {
                            submitApprovalWithCredentials(
                                "ANDROID_FINGERPRINT",
                                consumerKey,
                                alternateKey
                            )
                        }
                    }
                }
            }
            FingerPrintState.VERIFICATION_ERROR -> {
                fingerprintDialogShowing = false
                dismissFingerprintDialog()
            }
            FingerPrintState.AUTHENTICATION_ERROR -> {
                // A lockout cancels the running check and records the state so the dialog's cancel
                // button can forward it. A cancel code is ignored, and any other error message is
                // shown as received.
                if (result.errorCode == FINGERPRINT_ERROR_LOCKOUT) {
                    fingerprintErrorState = FINGERPRINT_ERROR_LOCKOUT
                    FingerPrintLoginManager.getInstance().cancelAuthentication()
                    val lockoutMessage = Utils.getStringForId(R.string.fingerprint_too_many_attempts)
                    showFingerprintMessage(lockoutMessage)
                } else if (result.errorCode != FINGERPRINT_ERROR_CANCELED) {
                    showFingerprintMessage(result.message)
                }
            }
            FingerPrintState.AUTHENTICATION_HELP -> showFingerprintMessage(result.message)
            FingerPrintState.AUTHENTICATION_FAILED -> {
                showFingerprintMessage(
                    Utils.getStringForId(R.string.fingerprint_authentication_failure)
                )
            }
            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {
                // The message depends on whether fingerprints are enrolled now; the host then gets
                // the result with that message.
                FingerPrintLoginManager.getInstance().saveCurrentLoginMode()
                if (FingerPrintHelper.getInstance().hasEnrolledFingerprints()) {
                    result.message = Utils.getStringForId(
                        R.string.fingerprint_authentication_key_invalidated_new_enroll
                    )
                } else {
                    result.message = Utils.getStringForId(
                        R.string.fingerprint_authentication_key_invalidated_none
                    )
                }
                dismissFingerprintDialog()
                fingerprintListener!!.onFingerprintStatusReported(result)
            }
            FingerPrintState.SYSTEM_ERROR -> {
                fingerprintDialogShowing = false
                dismissFingerprintDialog()
                // Closes the fingerprint dialog and asks the base class for dialog 9002.
                showDialogWithCaller(9002)
            }
            else -> {}
        }
    }

    /**
     * Confirmation for item's decision. It is not cancelable, so only its buttons close it. Its
     * text is the approve or decline label, a space, the lower-cased type name and a question
     * mark.
     */
    private fun createApprovalDialog(item: ApprovalItem?): Dialog {
        val alertBuilder = AlertDialog.Builder(ContextUtils.getContextForDialog(activity))

        val message = StringBuilder()

        if (item != null) {
            if (item.isApproved) {
                message.append(Utils.getStringForId(R.string.Approve))
            } else if (item.isDeclined) {
                message.append(Utils.getStringForId(R.string.Decline))
            }
            message.append(" " + ApprovalTypeNames.getTypeName(item.type)!!
                .lowercase(Locale.ROOT) + "?")
        }

        alertBuilder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                Utils.getStringForId(R.string.AlertButton_Yes)
            ) { dialog, id ->
                item!!.isPending = false
                resetErrorStatus()
                // Yes clears pending and sends the decision.
                submitApproval(item)
            }
            .setNegativeButton(
                Utils.getStringForId(R.string.AlertButton_No)
            ) { dialog, id ->
                item!!.isPending = false
                // No clears pending and the selection, then undoes the row's flags through
                // finishDecline.
                selectedRow = null
                resetErrorStatus()
                finishDecline(item)
            }

        return alertBuilder.create()
    }

    /**
     * Builds the biometric prompt, titled with the selected row's action and type; its single
     * button cancels verification.
     */
    private fun createFingerprintDialog(): Dialog {
        fingerprintDialogShowing = true
        val builder = AlertDialog.Builder(ContextUtils.getContextForDialog(activity))
        val inflater = layoutInflater
        fingerprintView = inflater.inflate(R.layout.fingerprint_dialog, null)
        builder.setView(fingerprintView)

        val message = StringBuilder()

        selectedRow?.let {
            if (it.isApproved) {
                message.append(Utils.getStringForId(R.string.Approve))
            } else if (it.isDeclined) {
                message.append(Utils.getStringForId(R.string.Decline))
            }
            message.append(" " + ApprovalTypeNames.getTypeName(it.type)?.lowercase(Locale.ROOT))
        }

        builder.setTitle(message)
            .setPositiveButton(
                R.string.fingerprint_dialog_button_cancel
            ) { dialog, id ->
                FingerPrintLoginManager.getInstance().cancelAuthentication()
                // A lockout recorded by onResult reaches the host only when the user closes this
                // dialog; the state then goes back to -1.
                if (fingerprintErrorState == FINGERPRINT_ERROR_LOCKOUT) {
                    fingerprintErrorState = noSelectionIndex
                    fingerprintListener!!.onFingerprintStatusReported(
                        FingerPrintResult(
                            null, null, null, FingerPrintState.AUTHENTICATION_ERROR,
                            null, FINGERPRINT_ERROR_LOCKOUT
                        )
                    )
                }
                dialog.dismiss()
                fingerprintDialogShowing = false
            }

        val dialog = builder.create()
        // Back presses and outside taps can't close it, so closing always goes through the
        // button's cancel path.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    /**
     * Does nothing when no fingerprint dialog was created or it is already closed; the
     * no-enrolment path in startFingerprintAuth relies on that.
     */
    private fun dismissFingerprintDialog() {
        if (fingerprintDialog != null) {
            if (fingerprintDialog!!.isShowing) {
                fingerprintDialog!!.dismiss()
            }
        }
    }

    /**
     * buildApprovalRows returns null when there is no container or no payments list, which shows
     * the error text. An empty list shows the plain no-approvals text.
     */
    private fun showNoApprovals() {
        listView?.visibility = View.GONE

        findViewFromAny(R.id.no_approval_layout)?.also {
            val resId = if (buildApprovalRows() == null) {
                R.string.no_approval_error
            } else {
                R.string.no_approval
            }
            (it.findViewById<View>(R.id.no_data_line_1) as TextView).visibility = View.GONE
            (it.findViewById<View>(R.id.no_data_line_2) as TextView).text = Utils.getStringForId(resId)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Walks the rows until isSameRow matches. Null comes back when item is null, the row list is
     * null or empty, or no row matches.
     */
    private fun findMatchingRow(item: ApprovalItem?): ApprovalItem? {
        var foundItem : ApprovalItem? = null

        item ?: return foundItem

        approvalRows?.let{
            var foundRow = false
            val iterator = it.iterator()

            while (foundRow == false && iterator.hasNext()) {
                val row = iterator.next()
                if (isSameRow(row, item)) {
                    foundItem = row
                    foundRow = true
                }
            }
        }
        return foundItem
    }

    /**
     * Fetches the list only when onCreate didn't restore a container; in that case onCreateView
     * has already built the rows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (paymentsContainer == null) {
            fetchPaymentApprovals()
        }
        activityCreatedFlag = 0
    }

    /**
     * The host becomes the fingerprint listener when it implements FingerprintListener. Otherwise
     * the cast throws, the exception is swallowed and the listener stays null.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            fingerprintListener = activity as FingerprintListener?
        } catch (e: ClassCastException) {
        }
    }

    /**
     * A fresh start reads the selection, date key and list state from the host intent. A restore
     * reads the selection, date key and list state from the bundle. Restored list state also reuses the
     * session container, so no refetch is needed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val intent = hostIntent
            // Without a host intent the fragment starts with no selection, date key or list state.
            if (intent != null) {
                selectedRow = intent.getParcelableExtra<Parcelable>(Utils.getStringForId(R.string.target)) as ApprovalItem?
                dateKey = intent.getStringExtra(Utils.getStringForId(R.string.date_key))
                savedListState = intent.getParcelableExtra("state")
            }
        } else {
            selectedRow = savedInstanceState.getParcelable<Parcelable>(Utils.getStringForId(R.string.target)) as ApprovalItem?
            // The saved key is already yyyy-MM-dd; it goes back through the setter as MM/dd/yyyy.
            dateKey = savedInstanceState.getString(Utils.getStringForId(R.string.date_key))?.let { SimpleDateFormat("MM/dd/yyyy").format(SimpleDateFormat("yyyy-MM-dd").parse(it)) }
            savedListState = savedInstanceState.getParcelable("state")
        }
        // The selection is also handed to ApprovalTypeNames.
        ApprovalTypeNames.setSelectedItem(selectedRow)
        if (savedListState != null) {
            // Reuses the session container on recreation, so onCreateView can build rows at once
            // and onActivityCreated skips the fetch.
            paymentsContainer = sessionPaymentsContainer
        }
    }

    /**
     * Rows are built here only when the container is already known; otherwise setupList runs when
     * the arg2 2021 branch is reached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        fragmentView = inflater.inflate(R.layout.approvals_list_layout, null)
        statusHeaderView = findViewFromAny(R.id.payment_approval_status_header)
        if (paymentsContainer != null) {
            setupList()
        }
        return fragmentView
    }

    override fun onPause() {
        super.onPause()
        // Undoes the registration made in onResume, so the fragment is registered with the shared
        // cache only while resumed.
        Utils.getSharedCache().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        val cache = Utils.getSharedCache()
        cache.register(this)
        selectedRow?.apply {
            // Resends a decision whose confirmation dialog closed without either button running.
            if (this.isRefreshRequired) {
                refreshSelectedRow(this)
            }
        }
    }

    /**
     * Stores the selection, the yyyy-MM-dd date key and the list state under the keys onCreate
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(Utils.getStringForId(R.string.target), selectedRow as Parcelable?)
        outState.putString(Utils.getStringForId(R.string.date_key), dateKey)
        listView?.let {
            // Takes fresh state from the live list; without a list, the earlier state is saved
            // again.
            savedListState = it.onSaveInstanceState()
        }
        outState.putParcelable("state", savedListState)
    }

    /**
     * Maps swipes on rows to selection: left selects, right deselects.
     */
    inner class RowSelectionCallback : SwipeTouchListener.SwipeListener {
        private var fragmentRef: WeakReference<ApprovalsFragment>? = null
        /**
         * Only rows whose view tag is an ApprovalItem can be swiped.
         */
        override fun canSwipe(target: View): Boolean {
            val tag = target.tag
            return tag != null && tag is ApprovalItem
        }

        override fun onSwipeLeft(listView: ListView?, target: View) {
            val tag = target.tag
            if (tag != null && tag is ApprovalItem) {
                val item = tag
                val fragment: ApprovalsFragment? = fragmentRef?.get()
                // Swiping an already selected row does nothing. Otherwise the row becomes the
                // selection, and every other row is cleared through the weak fragment reference.
                if (!item.isSelected) {
                    item.isSelected = true
                    setSelectedRow(item)
                    fragment?.deselectOtherRows(item)
                }
            }
        }

        override fun onSwipeRight(listView: ListView?, target: View) {
            val tag = target.tag
            if (tag != null && tag is ApprovalItem) {
                val item = tag
                // Clears the fragment's selection, then deselectOtherRows clears other rows and
                // posts the redraw.
                if (item.isSelected) {
                    item.isSelected = false
                    setSelectedRow(null)
                    fragmentRef?.get()?.apply {
                        deselectOtherRows(item)
                    }
                }
            }
        }

        fun setFragmentRef(weakReference: WeakReference<ApprovalsFragment>?) {
            fragmentRef = weakReference
        }
    }

    /**
     * The approval type the request carries: upper-cased in the root locale for type 1, as it is
     * for the other types. A missing item gives "".
     */
    fun getRowValue(item: ApprovalItem?): String {
        var rowValue = ""
        item?.let {
            rowValue = if (1 == it.type) {
                it.approvalType.uppercase(Locale.ROOT)
            } else {
                it.approvalType
            }
        }
        return rowValue
    }

    /**
     * Turns MM/dd/yyyy text into yyyy-MM-dd, or returns null when the text can't be parsed. Both
     * formats use the default locale and lenient parsing, so an out-of-range field such as month
     * 13 rolls over instead of failing.
     */
    private fun String.convertDateFormat(): String? {
        val date = SimpleDateFormat("MM/dd/yyyy")
        val date2 = SimpleDateFormat("yyyy-MM-dd")

        return try {
            val dateResult = date2.format(date.parse(this))
            return dateResult
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Action code for item's decision from ApprovalActionTypeEnum. Approve is checked first, then
     * decline; neither flag gives an empty string and a null item gives null, which callers turn
     * into an empty string.
     */
    private fun getActionType(item: ApprovalItem?): String? {
        return item?.let {
            when {
                it.isApproved -> ApprovalActionTypeEnum.APPROVED.value
                it.isDeclined -> ApprovalActionTypeEnum.REJECTED.value
                else -> ""
            }
        }
    }

    /**
     * Read fresh from the session each time; onCreate and the arg2 2021 branch copy it into
     * paymentsContainer.
     */
    private val sessionPaymentsContainer: BusinessPaymentApprovalsDataContainer?
        get() {
            return AppSession.getInstance().businessPaymentApprovals
        }

    fun getSelectedRow(): ApprovalItem? {
        return selectedRow
    }

    /**
     * Handles list updates on the looper of the thread that created it, keyed by what: 1 redraws
     * and 2 rebuilds from paymentsContainer. Once the fragment is collected, both do nothing.
     */
    class ApprovalsHandler : Handler() {
        private var fragmentRef: WeakReference<ApprovalsFragment>? = null
        override fun handleMessage(message: Message) {
            when (message.what) {
                1 -> fragmentRef?.get()?.refreshListAdapter()
                2 -> fragmentRef?.get()?.reloadApprovals()
            }
        }

        fun setFragmentRef(weakReference: WeakReference<ApprovalsFragment>?) {
            fragmentRef = weakReference
        }
    }

    /**
     * Session container of OOB destinations; needsOobApproval reads its vipToken.
     */
    private val oobDestinationContainer: OOBDestinationDataContainer
        get() {
            return AppSession.getInstance()
                .getDataContainer(OOBDestinationDataContainer::class.java.name) as OOBDestinationDataContainer
        }

    /**
     * A tapped row always becomes the selection. A selected row with a decision opens the
     * confirmation dialog, a selected row without one does nothing, and an unselected row opens
     * the detail screen.
     */
    private fun createItemClickListener(): AdapterView.OnItemClickListener {
        return AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View, position: Int, id: Long ->
            val item = view.tag as ApprovalItem
            setSelectedRow(item)
            if (item.isSelected) {
                if (item.isApproved || item.isDeclined) {
                    showApprovalDialog(item)
                }
            } else {
                openApprovalDetail(item)
            }
        }
    }

    /**
     * Builds rows in the order payments, templates, users, each added by ApprovalTypeNames. It
     * returns null when there is no container or its payments list is null; a null templates or
     * users list is just left out.
     */
    private fun buildApprovalRows(): MutableList<ApprovalItem>? {
        val paymentApprovalsDataContainer = paymentsContainer
        val arrayList: MutableList<ApprovalItem>? = null

        return if (paymentApprovalsDataContainer != null) {
            val list = paymentApprovalsDataContainer.payments
            val list2 = paymentApprovalsDataContainer.templates
            val list3 = paymentApprovalsDataContainer.users
            list?.let {
                val capacity = it.size + list.size + list.size
                val retArrayList = ArrayList<ApprovalItem>(capacity)
                ApprovalTypeNames.addPayments(retArrayList, list)
                list2?.let { approvalTemplates ->
                    ApprovalTypeNames.addTemplates(retArrayList, approvalTemplates)
                }
                list3?.let { users ->
                    ApprovalTypeNames.addUsers(retArrayList, users)
                }
                retArrayList
            }
        } else {
            arrayList
        }
    }

    /**
     * Asks for out-of-band destinations for the session's customer guid.
     */
    private fun fetchOobDestinations() {
        val request = OOBDestinationsInfoObj()
        request.setFICustomerId(AppSession.getInstance().customerGuid)
        startLoadingRequest(request)
    }

    /**
     * True when the selected row isn't pending (or nothing is selected), or when a VIP token is
     * present in the destination container.
     */
    private fun needsOobApproval(): Boolean {
        val container = oobDestinationContainer
        return isSelectedRowPending == false || container.vipToken != null
    }

    /**
     * True only when the stored preferred login mode equals fingerprint_login; a missing
     * preference gives false.
     */
    private val isFingerprintLogin: Boolean
        get() {
            val preferredLogin = SharedPrefsHelper.getString(
                "preferred_login_mode"
            )
            return preferredLogin?.equals("fingerprint_login") ?: false
        }

    /**
     * Host callback for the biometric outcomes the fragment passes on: invalidated keys and
     * lockouts.
     */
    interface FingerprintListener {
        fun onFingerprintStatusReported(fingerPrintResult: FingerPrintResult)
    }

    /**
     * Compared against FingerPrintResult.errorCode in onResult and in the fingerprint dialog's
     * cancel button.
     */
    companion object {
        const val FINGERPRINT_ERROR_LOCKOUT = 7
        const val FINGERPRINT_ERROR_CANCELED = 5
    }
}
