/*
 * Runs the out-of-band verification step for approving or declining an approval item, and reports
 * the outcome to the activity that launched it. onCreate restores the item and the transaction id,
 * and onResume gives the initiate fragment fresh destination and high-risk request objects, then
 * registers for events. Otto @Subscribe handlers then drive the flow. A start-polling event hands
 * off to P2POOBPollingActivity and finishes. No-destinations and request-error events finish with
 * an error type. A cannot-access-numbers event shows an on-hold dialog whose OK button cancels. A
 * child result that is RESULT_OK with data is passed back to the caller unchanged.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.LinearLayout
import app.approvals.ApprovalItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ApprovalOOBInitiateFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.OOBDialogConfirmationEvent
import com.banking.bankinglibrary.events.OOBNoDestinationsEvent
import com.banking.bankinglibrary.events.OOBRequestErrorEvent
import com.banking.bankinglibrary.events.OOBStartPollingEvent
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum
import com.banking.bankinglibrary.utils.Utils
import app.data.AppSession
import com.squareup.otto.Subscribe
import navigation.Navigator
import events.CannotAccessNumbersEvent
import app.support.ApprovalFormatter

class ApprovalOOBActivity : IFSActivityController() {

    var approvalItem: ApprovalItem? = null
    var transactionId: String? = null
    /**
     * Java callers see the getter as getApprovalScreenTitle. The value is set only by buildTitle
     * and is forwarded to the polling activity as its title.
     */
    @get:JvmName("getApprovalScreenTitle")
    var screenTitle: String? = null


    /**
     * The home action id is consumed here without navigating. The menu path in
     * onOptionsItemSelected is the one that calls Navigator.goHome.
     */
    override fun onActionItemSelected(id: Int): Boolean {
        return if (R.id.home == id) {
            true
        } else {
            super.onActionItemSelected(id)
        }
    }

    @Subscribe
    fun OnOOBStartPolling(oobStartPollingEvent: OOBStartPollingEvent) {
        val pollingoobIntent = Intent(this, P2POOBPollingActivity::class.java)
        // Forward the polling result to this activity's caller
        pollingoobIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        // These literal keys are how the contact details, transaction id, state handle and title
        // reach the polling activity. "trnxid_key" and "state_handle_key" are the same keys used
        // by finishWithResult and read by ApprovalsActivity.
        pollingoobIntent.putExtra("oob_phone_number_key", oobStartPollingEvent.contactInfo.contactInfo)
        pollingoobIntent.putExtra("oob_protocol_key", oobStartPollingEvent.contactInfo.protocol)
        pollingoobIntent.putExtra("oob_contact_id_key", oobStartPollingEvent.contactInfo.idType)
        pollingoobIntent.putExtra("oob_country_code_key", oobStartPollingEvent.contactInfo.countryCode)
        pollingoobIntent.putExtra("trnxid_key", transactionId)
        // stateHandle is read from the session each time it is accessed, so the value passed here
        // is whatever the session holds at this moment.
        pollingoobIntent.putExtra("state_handle_key", stateHandle)
        pollingoobIntent.putExtra(Utils.getStringOrNull(R.string.title_id), screenTitle)


        startActivity(pollingoobIntent)
        // This activity finishes immediately, so with the forward-result flag the polling
        // activity's result goes straight to this activity's caller.
        finish()
    }

    @Subscribe
    fun cannotAccessNumbers(cannotAccessNumbersEvent: CannotAccessNumbersEvent) {
        showOnHoldDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK with non-null data is handled. Any other result leaves this activity open
        // and does not set a result.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val mfaStatus = data.getStringExtra(Utils.getStringOrNull(R.string.mfa_status))
                val vipToken = data.getStringExtra(Utils.getStringOrNull(R.string.di_vip_token))
                // The child's data Intent is returned as is, so the caller receives exactly the
                // extras the child put in it.
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This follows the same fresh-launch or restore rule as the detail screen. The transaction
        // id uses its own key, which must match the one in onSaveInstanceState.
        if (savedInstanceState == null) {
            approvalItem = intent.getParcelableExtra(Utils.getStringOrNull(R.string.target))
            transactionId = intent.getStringExtra(Utils.getStringOrNull(R.string.approval_oob_trnx_id_key))
        } else {
            approvalItem = savedInstanceState.getParcelable(Utils.getStringOrNull(R.string.target))
            transactionId = savedInstanceState.getString(Utils.getStringOrNull(R.string.approval_oob_trnx_id_key))
        }
        actionBarHelper.setDisplayEnabled(true)
        setActionBarTitle(buildTitle(approvalItem))
        actionBarHelper.setMenuResId(0)
        setContentViewWithFragments(R.layout.approval_oob_activity, intArrayOf(R.id.fragment_ApprovalOOBFragment))
    }

    @Subscribe
    fun onDialogConfirmation(oobDialogConfirmationEvent: OOBDialogConfirmationEvent) {
        // Index 1 only dismisses the fragments and keeps this step open. Index 2, which is the one
        // posted by the on-hold dialog's OK button, cancels. Any other index is ignored.
        when (oobDialogConfirmationEvent.selectedIndex) {
            1 -> {
                dismissFragments()
            }
            2 -> { // close the activity as cancelled
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // This checks the event's own key code. Back does not return to the caller; it navigates
        // home and consumes the key.
        return when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                Navigator.goHome(this)
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    @Subscribe
    fun onOOBNoDestinations(noDestinationsEvent: OOBNoDestinationsEvent) {
        // Both error paths finish with RESULT_OK. The caller tells them apart through the
        // "oob_success_key" flag and the error type extra.
        finishWithResult(noDestinationsEvent.isSuccess, P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS)
    }

    @Subscribe
    fun onOOBRequestError(oOBRequestErrorEvent: OOBRequestErrorEvent) {
        finishWithResult(oOBRequestErrorEvent.isSuccess, P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home -> {
                Navigator.goHome(this)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // The unregister call comes before super.onPause, mirroring onResume, which registers just
        // before super.onResume.
        Utils.getSharedCache().unregister(this)
        super.onPause()
    }

    public override fun onResume() {
        val numberLayout = findViewById<LinearLayout>(R.id.number_row_layout)
        // Clears the number row views left from an earlier resume, so each resume starts with an
        // empty row layout. If the layout is not found, this step is skipped.
        numberLayout?.removeAllViews()

        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_ApprovalOOBFragment)

        // Init destinations and high risk info
        val initiateFragment = fragment as ApprovalOOBInitiateFragment
        // New request objects are built on every resume, using the customer guid from the current
        // session and the restored transaction id. They are passed to the fragment before this
        // activity registers for its events.
        val oobDestinationsInfoObj = OOBDestinationsInfoObj()
        oobDestinationsInfoObj.setFICustomerId(AppSession.getInstance().customerGuid)
        initiateFragment.setDestinationInfoObj(oobDestinationsInfoObj)
        val initOOBHighRiskInfoObj = InitOOBHighRiskInfoObj()
        initOOBHighRiskInfoObj.setTrnxId(transactionId)
        initOOBHighRiskInfoObj.setFICustomerId(AppSession.getInstance().customerGuid)
        initiateFragment.setInitInfoObj(initOOBHighRiskInfoObj)

        Utils.getSharedCache().register(this)
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(Utils.getStringOrNull(R.string.target), approvalItem)
        // Both values are saved under the keys that onCreate reads back when the activity is
        // recreated.
        outState.putString(Utils.getStringOrNull(R.string.approval_oob_trnx_id_key), transactionId)
    }

    // region Supporting Methods

    val stateHandle: String?
        get() {
            // Returns the value stored under the state-handle key in the session's extra
            // parameters, or null if that key is absent.
            val appSession = AppSession.getInstance()
            val headerMap = appSession.extraParams

            return headerMap[Utils.getStringOrNull(R.string.intuit_ifs_statehandle)]
        }

    /**
     * An approved item sets approve_title and a declined item sets decline_title, each formatted
     * with the type name. For a null item, or one that is neither approved nor declined,
     * screenTitle keeps its previous value, which is null on the first call.
     */
    fun buildTitle(approvalItem: ApprovalItem?): String? {
        if (approvalItem != null) {
            if (approvalItem.isApproved) {
                screenTitle = Utils.getStringForId(R.string.approve_title, ApprovalFormatter.ApprovalTypeNames.getTypeName(approvalItem.type))
            } else if (approvalItem.isDeclined) {
                screenTitle = Utils.getStringForId(R.string.decline_title, ApprovalFormatter.ApprovalTypeNames.getTypeName(approvalItem.type))
            }
        }
        return screenTitle
    }

    /**
     * Finishes the activity with RESULT_OK and the OOB result, transaction id, state handle and error type as extras.
     */
    fun finishWithResult(result: Boolean, errorType: P2POOBErrorNotificationEnum) {
        val resultIntent = Intent()
        resultIntent.putExtra("oob_success_key", result)
        resultIntent.putExtra("trnxid_key", transactionId)
        resultIntent.putExtra("state_handle_key", stateHandle)
        // The enum is stored as a Serializable extra, so the receiver must read it back as a
        // Serializable.
        resultIntent.putExtra("oob_error_type_key", errorType)

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun showOnHoldDialog() {
        // Only the OK button has an event. It posts OOBDialogConfirmationEvent(2), which
        // onDialogConfirmation handles by finishing with RESULT_CANCELED. The other two button
        // slots are null.
        val dialog = ConfirmationOptionsDialogFragment.newInstanceWithEvents(
                Utils.getStringOrNull(R.string.p2p_on_hold_title),
                Utils.getStringOrNull(R.string.p2p_on_hold_msg),
                Utils.getStringOrNull(R.string.AlertButton_OK),
                OOBDialogConfirmationEvent(2),
                null,
                null
        )
        dialog.show(supportFragmentManager, ApprovalOOBActivity::class.java.name)
    }
    // endregion supporting methods
}
