/*
 * Runs the second step of an out-of-band approval check. It loads the user's delivery
 * destinations, builds one row per number with text-me and call-me buttons, can add a security
 * code row or a fingerprint row, and then starts the chosen verification. Requests go through
 * startLoadingRequest, and currentRequestId records which one is in flight (get destinations or
 * init OOB), so onNotificationPending, handleErrorMessage and canShowErrorDialog react to the
 * right request. Outcomes are posted on the shared cache through sendEvent; while the fragment is
 * paused, one event is held in the companion's pendingData and replayed on resume. The host must
 * call setInitInfoObj and setDestinationInfoObj; a fingerprint success, or a VIP-token approval
 * whose destinations have no token, finishes the host activity with a result instead.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import tracking.AnalyticsTracker
import app.approvals.ApprovalItem
import app.credentials.FingerPrintHelper
import app.credentials.FingerPrintLoginManager
import app.credentials.FingerPrintResult
import app.credentials.alternateCredentialKey
import app.credentials.accessKey
import app.credentials.bioUuidKey
import app.data.AppSession
import events.CannotAccessNumbersEvent
import app.support.AppPreferences
import app.support.ApprovalFormatter.ApprovalTypeNames
import app.support.ContextUtils
import app.support.SharedPrefsHelper
import app.vault.FingerprintVault
import app.vault.SecureVaultFactory
import app.vault.VaultUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ApprovalOOBActivity
import com.banking.bankinglibrary.activities.SecurityCodeActivity
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.events.OOBNoDestinationsEvent
import com.banking.bankinglibrary.events.OOBRequestErrorEvent
import com.banking.bankinglibrary.events.OOBStartPollingEvent
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj
import com.banking.bankinglibrary.utils.Utils
import java.io.Serializable
import java.util.Locale

/**
 * Implements FingerPrintLoginManager.ResultListener, so the verification started in
 * startFingerprintAuth reports each scan state back through onResult.
 */
class ApprovalOOBInitiateFragment : BaseBankingFragment(), FingerPrintLoginManager.ResultListener {

    /**
     * Request bean for the get destinations call; while it is null, requestDestinations only logs.
     */
    private var destinationInfoObj: BaseInfoObj? = null
    /**
     * Request bean for the init OOB call; requestInitOob fills it with the chosen contact's
     * protocol, idType and contact info before sending.
     */
    private var initInfoObj: InitOOBwithDestInfoObj? = null
    /**
     * Contact the user last tapped, or the one restored by type; its idType is what
     * onSaveInstanceState keeps, and it is the payload of OOBStartPollingEvent.
     */
    private var selectedContact: ContactInfo? = null
    /**
     * idType restored from saved state, held until setDestinationInfoObj can match it against
     * loaded destinations, then cleared.
     */
    private var selectedDestinationKey: String? = null
    /**
     * Request type of the call in flight; reset to -1 once its result or error is handled, so a
     * later callback is not treated as the same request.
     */
    private var currentRequestId: Int = 0
    /**
     * True between onResume and onPause; sendEvent posts directly only while this is true.
     */
    private var resumed: Boolean = false
    /**
     * Set when get destinations fails with HTTP 404, which makes canShowErrorDialog send
     * OOBNoDestinationsEvent instead of a request error.
     */
    private var userNotFound: Boolean = false

    //Get authid and ApprovalItem from activity if MFA. Needed for Security Code.
    private var authId: String? = null
    /**
     * Its requiresVipToken() chooses between the security code path and the number rows, and its
     * approved or declined state and type build the fingerprint dialog title.
     */
    private var approvalItem : ApprovalItem? = null

    //*******************Fingerprint*******************
    private var fingerprintDialog: Dialog? = null
    /**
     * True while a fingerprint dialog is in use; cleared on cancel, success, verification error
     * and system error.
     */
    private var isFingerprintActive = false
    /**
     * Content view of the latest fingerprint dialog; setFingerprintMessage writes into its message
     * text view.
     */
    private var fingerprintView: View? = null
    private var fingerprintMessage: String = ""
    /**
     * Holds FINGERPRINT_ERROR_LOCKOUT after a lockout; cancelling the dialog resets it to
     * defaultCode.
     */
    private var fingerprintStatusCode = -1
    /**
     * Caller code passed to showDialogWithCaller when the fingerprint manager reports
     * SYSTEM_ERROR.
     */
    private val fingerprintRequestCode = 9002
    private val secondaryCode = 2
    /**
     * Reset value for fingerprintStatusCode, and the code carried by the result built when nothing
     * is enrolled.
     */
    private val defaultCode = -1
    //*******************Fingerprint*******************

    /*****************************************************************************
     * onCreateView()
     * Description:
     * The parent fragment for the 2nd OOB panels.
     */
    /*****************************************************************************/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // On first creation, the auth id and approval item come from the host intent; after
        // recreation they come from the bundle that onSaveInstanceState wrote under the same
        // string-resource keys.
        if (savedInstanceState == null) {
            val intent: Intent = hostIntent
            authId = intent.getStringExtra(Utils.getStringOrNull(R.string.auth_id))
            approvalItem = intent.getParcelableExtra<Parcelable>(Utils.getStringOrNull(R.string.target)) as ApprovalItem?
        } else {
            authId = savedInstanceState.getString(Utils.getStringOrNull(R.string.auth_id))
            approvalItem = savedInstanceState.getParcelable<Parcelable>(Utils.getStringOrNull(R.string.target)) as ApprovalItem?
        }
        // Selection and not-found state start cleared; onActivityCreated runs after this and
        // restores them when saved state exists.
        selectedDestinationKey = null
        userNotFound = false

        // Inflated with no parent, so the root view's layout params are not taken from container.
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.initoob_text_me_call_me_layout, null)

        // Stored in the companion so addFingerPrintRow can compare it, ignoring case, with the
        // login manager's current status text; the fingerprint row appears only when they match.
        pendingText = Utils.getAppContext().resources.getString(R.string.fingerprint_on)

        return fragmentView
    }

    /**
     * Destination buttons carry their ContactInfo as the view tag (set in
     * populateDestinationRows), so text and call share requestInitOob and differ only in the
     * contact chosen.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btn_cant_access) {
            Utils.getSharedCache().post(CannotAccessNumbersEvent())
        } else if (id == R.id.btn_txtme) {
            AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_TEXT)
            selectedContact = v.tag as ContactInfo
            requestInitOob()
        } else if (id == R.id.btn_callme) {
            AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_VOICE)
            selectedContact = v.tag as ContactInfo
            requestInitOob()
        } else if (id == R.id.btn_enter_security_code) {
            AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_TOKEN)
            // The security code screen needs both values; without them the tap is tracked and
            // nothing else happens.
            if (authId != null && approvalItem != null) {
                startSecurityCodeActivity()
            }
        } else if (id == R.id.btn_scan_finger_print) {
            AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_TOUCH)
            startFingerprintAuth()
        }
        // The base handler runs for every click, after the branch above.
        super.onClick(v)
    }

    override fun onPause() {
        // Unregistering and clearing resumed together means events produced while paused are kept
        // in pendingData, not posted to a bus this fragment no longer listens on.
        Utils.getSharedCache().unregister(this)
        resumed = false
        super.onPause()
    }

    override fun onResume() {
        Utils.getSharedCache().register(this)
        resumed = true
        // Replays any event held while paused; it runs after register and resumed = true, so
        // sendEvent posts it straight away and clears pendingData.
        sendEvent(pendingData)
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the contact's idType is saved, not the ContactInfo; setDestinationInfoObj matches
        // it back to a contact once destinations are available.
        selectedContact?.let { outState.putString(SELECTED_BBO_DESTINATION_KEY, it.idType) }
        outState.putInt(CURRENT_REQUEST_ID_KEY, currentRequestId)
        outState.putBoolean(USER_NOT_FOUND_KEY, userNotFound)
        // The unsent event is also written to the bundle, so it can be restored when the
        // companion's value is gone, such as in a recreated process.
        outState.putSerializable(EVENT_INIT_OOB_UNSENT_KEY, pendingData)
        outState.putString(Utils.getStringOrNull(R.string.auth_id), authId)
        outState.putParcelable(Utils.getStringOrNull(R.string.target), approvalItem as Parcelable?)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            selectedDestinationKey = savedInstanceState.getString(SELECTED_BBO_DESTINATION_KEY)
            userNotFound = savedInstanceState.getBoolean(USER_NOT_FOUND_KEY)
            // A missing id reads as -1, the same value used for no request in flight.
            currentRequestId = savedInstanceState.getInt(CURRENT_REQUEST_ID_KEY, -1)

            // The bundle copy is used only when the companion's pendingData is empty; a value
            // already held in memory is kept.
            if (pendingData == null) {
                pendingData = savedInstanceState.getSerializable(EVENT_INIT_OOB_UNSENT_KEY)
            }
        } else {
            // A fresh start drops any event left by an earlier instance, because pendingData is
            // shared by every instance of this class.
            pendingData = null
        }
    }

    /**
     * Entry point from the host. With no destinations in the session, it starts the get
     * destinations request, and the rows are built later in onNotificationPending. With
     * destinations already stored, it restores the saved selection and builds the rows at once.
     */
    fun setDestinationInfoObj(infoObj: BaseInfoObj?) {
        destinationInfoObj = infoObj

        if (destinationDataContainer == null) {
            requestDestinations()
        } else {
            if (!TextUtils.isEmpty(selectedDestinationKey)) {
                selectContactByType(selectedDestinationKey)
                selectedDestinationKey = null
            }
            updateCantAccessButton()
        }
    }

    /**
     * Searches call destinations first, then SMS destinations, for the first ContactInfo whose
     * idType equals contactType. Both loops run only while selectedContact is null, so an existing
     * selection is kept, and a call match skips the SMS search. Example: with contactType "X"
     * present only in smsMap, the call loop ends with null and the SMS loop picks the match.
     */
    private fun selectContactByType(contactType: String?) {
        val destinationDataContainer = destinationDataContainer
        if (destinationDataContainer != null && !TextUtils.isEmpty(contactType)) {
            val callMap = destinationDataContainer.callMap
            val callMapIter = callMap.values.iterator()

            while (selectedContact == null && callMapIter.hasNext()) {
                selectedContact = callMapIter.next()
                // A non-matching entry is set back to null so the loop condition keeps searching.
                if (!TextUtils.equals(contactType, selectedContact?.idType)) {
                    selectedContact = null
                }
            }

            if (selectedContact != null) {
                return
            }

            val smsMap = destinationDataContainer.smsMap
            val smsMapIter = smsMap.values.iterator()

            while (selectedContact == null && smsMapIter.hasNext()) {
                selectedContact = smsMapIter.next()
                if (!TextUtils.equals(contactType, selectedContact?.idType)) {
                    selectedContact = null
                }
            }
        }
    }

    /**
     * Looked up in the session on every access rather than cached, so each use sees the current
     * container, or null if none is stored.
     */
    private val destinationDataContainer: OOBDestinationDataContainer?
        get() = AppSession.getInstance().getDataContainer(OOBDestinationDataContainer::class.java.name) as OOBDestinationDataContainer?

    fun setInitInfoObj(infoObj: InitOOBwithDestInfoObj?) {
        initInfoObj = infoObj
    }

    /**
     * Copies the tapped contact into the init OOB bean and starts that request, recording its
     * request type so the response is routed through currentRequestId. Does nothing when
     * initInfoObj is null.
     */
    private fun requestInitOob() {
        initInfoObj?.let { infoObj ->
            selectedContact?.let { contactInfo ->
                infoObj.channelType = contactInfo.protocol
                infoObj.idType = contactInfo.idType
                infoObj.contactInfo = contactInfo.contactInfo
                currentRequestId = infoObj.requestType
                startLoadingRequest(initInfoObj)
            }

            //No selected contact?
            if (selectedContact == null) {
                Utils.logDebug(tag2, "OOB Error, Missing get init OOB info obj. Did you call setInitInfoObj?")
            }
        }
    }

    /**
     * Zero when there is no container or no display list.
     */
    private fun getDisplayNumberCount(): Int {
        val destinationDataContainer = destinationDataContainer
        var result = 0

        destinationDataContainer?.displayNumberList?.let {
            result = it.size
        }

        return result
    }

    /**
     * With at least one number, shows the can't-access button and builds the rows; with none,
     * hides it and reports OOBNoDestinationsEvent. Example: two numbers select the plural text;
     * one number selects the singular text and also hides layout_padding.
     */
    private fun updateCantAccessButton() {
        val button = findViewFromAny(R.id.btn_cant_access) as Button
        val size = getDisplayNumberCount()

        if (size > 0) {
            button.visibility = View.VISIBLE

            if (1 < size) {
                button.setText(R.string.init_oob_cant_access_numbers)
            } else {
                button.setText(R.string.init_oob_cant_access_number)
                findViewFromAny(R.id.layout_padding)?.let {
                    it.visibility = View.INVISIBLE
                }
            }

            // The listener routes taps to onClick, which posts CannotAccessNumbersEvent.
            button.setOnClickListener(this)
            populateDestinationRows()
        } else {
            button.visibility = View.INVISIBLE
            sendEvent(OOBNoDestinationsEvent())
        }
    }

    /*****************************************************************************
     * inflateFingerprintRow()
     * Description:
     * Inflate the finger print row without the button.
     * This to cover any scenario where we need to target the row, maybe setVisibility?
     */
    /*****************************************************************************/
    private fun inflateFingerprintRow(): View {
        val child = layoutInflater.inflate(R.layout.mfa_scan_finger_row, null)
        return child
    }

    /*****************************************************************************
     * inflateVipTokenRow()
     * Description:
     * Inflate the Vip Token row
     */
    /*****************************************************************************/
    private fun inflateVipTokenRow(): View {
        return layoutInflater.inflate(R.layout.mfa_vip_token_row, null)
    }

    /*****************************************************************************
     * addFingerPrintRow()
     * Description:
     * Setup the Scan Your finger print Row for compatible devices and Touch Id Enabled.
     */
    /*****************************************************************************/
   private fun addFingerPrintRow(layout: LinearLayout?) {
       val appPreferences = AppPreferences(VaultUtils.getHashedUsername())

       // All three must hold: biometric support on the device, touch id enabled in the app, and
       // the manager's status text equal (ignoring case) to the fingerprint_on text captured in
       // onCreateView.
       if (BiometricUtils.isBiometricSupported(appContext) &&
           Utils.isTouchIdEnabled() &&
           pendingText.equals(FingerPrintLoginManager.getInstance().getFingerprintStatusText(), true)
           ) {
           val fingerprintRow = inflateFingerprintRow()
           val fingerPrintText = fingerprintRow.findViewById<View>(R.id.txt_finger_print)
           val request : TextView = fingerPrintText as TextView
           // The device's biometric label replaces the row's layout text.
           request.text = BiometricUtils.getBiometricLabel(appContext)

           val fingerPrintButton = fingerprintRow.findViewById<View>(R.id.btn_scan_finger_print)
           val button : Button = fingerPrintButton as Button
           button.setOnClickListener(this)

           // populateDestinationRows calls this only after checking that numberRowLayout is not
           // null.
           layout!!.addView(fingerprintRow)
       }
   }

    /*****************************************************************************
     * addVipTokenRow()
     * Description:
     * Setup the Vip Token row and Button.
     */
    /*****************************************************************************/
    private fun addVipTokenRow(layout: LinearLayout?) {
        val vipTokenRow = inflateVipTokenRow()
        val vipTokenButton = vipTokenRow.findViewById<View>(R.id.btn_enter_security_code)
        val button : Button = vipTokenButton as Button
        // The button routes to onClick, which opens the security code screen only when authId and
        // approvalItem are both set.
        button.setOnClickListener(this)
        layout!!.addView(vipTokenRow)

    }

    /**
     * When the approval requires a VIP token, only the token row is added, or the activity
     * finishes with success if the container has no token. Otherwise number_row_layout is rebuilt
     * from displayNumberList, each number is looked up in the SMS and call maps, and the
     * fingerprint row is appended last.
     */
    private fun populateDestinationRows() {
        destinationDataContainer?.let {
            val callMap = it.callMap
            val smsMap = it.smsMap
            val contactList = it.displayNumberList

            val numberRowLayout = findViewFromAny(R.id.number_row_layout) as LinearLayout?

            //region Vip Token
            if (approvalItem?.requiresVipToken() == true) {
                it.vipToken?.let {
                    addVipTokenRow(numberRowLayout)
                } ?: completeWithSuccess()
                //endregion
            } else {
                if (contactList.isNotEmpty() && numberRowLayout != null) {
                    // Cleared first, so repeated calls, for example after recreation, do not add
                    // duplicate rows.
                    numberRowLayout.removeAllViews()

                    for(contactInfo in contactList){
                        var smsContactInfo = smsMap[contactInfo]
                        var callContactInfo = callMap[contactInfo]

                        // A number with neither an SMS nor a call destination becomes the VIP
                        // token row when a token exists; without a token, it still gets a number
                        // row with both buttons disabled.
                        if(smsContactInfo == null && callContactInfo == null ){
                            if(it.vipToken != null) {
                                addVipTokenRow(numberRowLayout)
                                continue
                            }
                        }

                        val numberRow = inflateNumberRow()

                        //Text me button
                        val textmeButton = numberRow.findViewById<View>(R.id.btn_txtme)
                        val textmeUiButton: Button = textmeButton as Button

                        // An enabled button carries its ContactInfo in the tag for onClick; the
                        // content description tells accessibility services whether the button is
                        // usable.
                        var contentDescriptionText = if(smsContactInfo != null) {
                            textmeUiButton.setOnClickListener(this)
                            textmeUiButton.setTag(smsContactInfo)
                            textmeUiButton.setEnabled(true)
                            resources.getString(R.string.enabled_text_btn)
                        } else {
                            textmeUiButton.setEnabled(false)
                            resources.getString(R.string.disabled_text_btn)
                        }
                        textmeUiButton.contentDescription = contentDescriptionText

                        // Call me button
                        val calmeButton = numberRow.findViewById<View>(R.id.btn_callme)
                        val callmeUiButton : Button = calmeButton as Button

                        callContactInfo?.let {
                            callmeUiButton.setOnClickListener(this)
                            callmeUiButton.setTag(callContactInfo)
                            callmeUiButton.setEnabled(true)
                        } ?: callmeUiButton.setEnabled(false)

                        // Shows the destination's own contactInfo when a destination exists and
                        // the list entry is not empty; otherwise the raw list entry is shown.
                        var newContactInfo = contactInfo;
                        var currentContact = smsContactInfo ?: callContactInfo
                        if(currentContact != null) {

                            if(!TextUtils.isEmpty(newContactInfo)) {
                                newContactInfo = currentContact.contactInfo
                            }
                        }

                        val phoneNumber = numberRow.findViewById<TextView>(R.id.txt_phone_num)
                        phoneNumber.text = newContactInfo

                        numberRowLayout.addView(numberRow)
                    }

                    //Add Fingerprint option
                    addFingerPrintRow(numberRowLayout)
                    //endregion
                }
            }
        }
    }

    /*****************************************************************************
     * inflateNumberRow()
     * Description:
     * Inflate a new number row without a listener specified
     */
    /*****************************************************************************/
    private fun inflateNumberRow(): View {
        val view = layoutInflater.inflate(R.layout.mfa_number_row, null)
        return view
    }

    /**
     * Null is ignored. While paused, the event replaces any earlier pending one, so only the
     * latest waits for onResume; while resumed, it is posted at once and the pending slot is
     * cleared.
     */
    private fun sendEvent(requestEvent: Serializable?) {
        if (requestEvent != null) {
            if (!resumed) {
                pendingData = requestEvent
            } else {
                pendingData = null
                Utils.getSharedCache().post(requestEvent)
            }
        }
    }

    private fun requestDestinations() {
        destinationInfoObj?.let {
            // The request type is recorded before starting, so callbacks for this call are routed
            // as the get destinations request.
            currentRequestId = it.requestType
            startLoadingRequest(destinationInfoObj)
        } ?: Utils.logDebug(tag2, "OOB Error, Missing get destinations info obj. Did you call setDestinationInfoObj?")
    }

    private fun completeWithSuccess() {
        // Reports result code 5000 to the host with no Intent payload, then closes it.
        requireActivity().setResult(5000)
        requireActivity().finish()
    }

    override fun handleErrorMessage(responseMessage: Message) {
        Utils.logDebug("OOB Initiate Service Error", responseMessage.toString())

        // 1047: get destinations request
        if (currentRequestId == 1047) {
            // The error entry is fetched from the session by the message's arg2; only a 404 on the
            // get destinations request marks the user as not found, and the base handling runs in
            // every case.
            val errorItem: ErrorDataContainer = AppSession.getInstance().getError(responseMessage.arg2)
            if (404 == errorItem.httpStatusCode) {
                Utils.logDebug("OOB Initiate Service Error", "${errorItem.statusMessage} ${errorItem.httpStatusCode}")
                userNotFound = true
            }
        }
        super.handleErrorMessage(responseMessage)
    }

    /**
     * For both tracked requests, the error becomes an event for the host and the dialog is
     * suppressed. Example: a 404 on get destinations sends OOBNoDestinationsEvent; any other error
     * sends OOBRequestErrorEvent(1047). The id is reset to -1 before returning, so later errors
     * fall through to the base behaviour.
     */
    override fun canShowErrorDialog(): Boolean {
        // 1047: get destinations request, 1048: init OOB request
        if (currentRequestId == 1047) {
            Utils.logDebug("SSW", "Error on get Destinations")
            if (!userNotFound) {
                sendEvent(OOBRequestErrorEvent(currentRequestId))
            } else {
                sendEvent(OOBNoDestinationsEvent())
            }
            currentRequestId = -1
            return false
        } else if (currentRequestId == 1048) {
            Utils.logDebug("SSW", "Error on Init OOB")
            sendEvent(OOBRequestErrorEvent(currentRequestId))
            currentRequestId = -1
            return false
        }
        return super.canShowErrorDialog()
    }

    /**
     * The id of the request in flight decides the follow-up. After get destinations, a VIP-token
     * approval without a token finishes with success, and anything else builds the rows. After
     * init OOB, the selected contact is posted so the host starts polling.
     */
    override fun onNotificationPending() {
        super.onNotificationPending()
        if (currentRequestId == 1047) {
            currentRequestId = -1
            destinationDataContainer?.let {

                if (approvalItem?.requiresVipToken() == true && it.vipToken == null) {
                    completeWithSuccess()
                } else {
                    updateCantAccessButton()
                }

            }
        } else if (currentRequestId == 1048) {
            currentRequestId = -1
            selectedContact?.let { contactInfo -> sendEvent(OOBStartPollingEvent(contactInfo)) }
        }
    }

    /*****************************************************************************
     * startSecurityCodeActivity()
     * Description:
     * If SecurityCode is required then the button can be used to start the SecurityCodeActivity
     */
    /*****************************************************************************/
    private fun startSecurityCodeActivity(){
        // Nothing happens when there is no container or no VIP token; the token's idType and
        // protocol are passed on as the destination and protocol.
        destinationDataContainer?.let {

            val vipTokenContactInfo = it!!.vipToken
            vipTokenContactInfo?.let { vipTokenContactInfo ->

                val idType = vipTokenContactInfo.idType
                val protocol = vipTokenContactInfo.protocol
                val intent: Intent =
                    Intent(appContext, SecurityCodeActivity::class.java)
                // The cast requires the host to be an ApprovalOOBActivity; its screen title is
                // passed on.
                intent.putExtra(Utils.getStringOrNull(R.string.title_id),
                    (activity as ApprovalOOBActivity).screenTitle
                )
                intent.putExtra(Utils.getStringOrNull(R.string.auth_id), authId)
                intent.putExtra(Utils.getStringOrNull(R.string.destination_id), idType)
                intent.putExtra(Utils.getStringOrNull(R.string.protocol),protocol)
                // Started from the activity rather than the fragment, so the result for request
                // code 500 is delivered to the host activity's onActivityResult.
                requireActivity().startActivityForResult(intent, 500)

            }
        }
    }

    //*******************Fingerprint*******************
    /*****************************************************************************
     * startFingerprintAuth()
     * Description:
     * If Finger print is supported then show fingerprint dialog, if not then start
     * biometric listener
     */
    /*****************************************************************************/
    private fun startFingerprintAuth(){

        // With neither fingerprints nor biometrics enrolled, a KEY_INVALIDATED result is passed
        // straight to onResult, which saves the login mode and dismisses any dialog; no
        // verification starts.
        if (!FingerPrintHelper.getInstance().hasEnrolledFingerprints() &&
            !BiometricUtils.isBiometricEnrolled(appContext)) {
            onResult(
                FingerPrintResult(
                null,
                null,
                null,
                FingerPrintState.AUTHENTICATION_KEY_INVALIDATED,
                null,
                defaultCode
            )
            )

            return
        }

        // The custom dialog is shown only when fingerprints are enrolled; otherwise verification
        // begins without it, and the manager reports states through onResult.
        if (FingerPrintHelper.getInstance().hasEnrolledFingerprints()) {
            fingerprintDialog = createFingerprintDialog()
            fingerprintDialog?.show()
        }
        FingerPrintLoginManager.getInstance().beginVerification(this, appContext, this)
    }

    /*****************************************************************************
     * createFingerprintDialog()
     * Description:
     * Create a dialog which displays the authentication message and shows the
     * finger print animation. When devices are fingerprint capable.
     */
    /*****************************************************************************/
    private fun createFingerprintDialog(): Dialog {

        isFingerprintActive = true

        val result: Dialog
        val builder = AlertDialog.Builder(ContextUtils.getDialogContext(activity))
        val inflater = layoutInflater
        fingerprintView = inflater.inflate(R.layout.fingerprint_dialog, null)
        builder.setView(fingerprintView)

        val title = StringBuilder()

        // The title is the Approve or Decline label followed by a space and the approval type name
        // in lower case; with neither flag set, only the space and type name are added.
        approvalItem?.let { item ->

            if(item.isApproved){
                title.append(Utils.getStringOrNull(R.string.Approve))
            } else if(item.isDeclined) {
                title.append(Utils.getStringOrNull(R.string.Decline))
            }
            val actionName = ApprovalTypeNames.getTypeName(item.type)?.lowercase(Locale.ROOT)
            title.append(" ").append(actionName)
        }

        builder.setTitle(title)

        builder.setPositiveButton(
            R.string.fingerprint_dialog_button_cancel
        ) { dialog, which -> onFingerprintDialogCancel(dialog, which) }

        result = builder.create()
        // Back and outside touches cannot dismiss it, so only the cancel button ends the scan,
        // through onFingerprintDialogCancel.
        result.setCancelable(false)
        result.setCanceledOnTouchOutside(false)
        return result
    }

    private fun onFingerprintDialogCancel(dialog: DialogInterface, which: Int) {
        // The scan is stopped in the manager before the dialog closes; a stored lockout code is
        // cleared so the next attempt starts from defaultCode.
        FingerPrintLoginManager.getInstance().cancelAuthentication()
        if (fingerprintStatusCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            fingerprintStatusCode = defaultCode
        }
        dialog.dismiss()
        isFingerprintActive = false
    }

    /**
     * Routes each FingerPrintState. On success, the fingerprint vault is unlocked with the
     * returned plain text and its stored keys go back to the host. Errors, hints and failures
     * update the dialog message or close the dialog.
     */
    override fun onResult(status: FingerPrintResult) {

        when (status.state) {
            FingerPrintState.VERIFICATION_SUCCESS -> {

                isFingerprintActive = false
                dismissFingerprintDialog()

                val vault : FingerprintVault = SecureVaultFactory.getVault(FingerprintVault::class.java) as FingerprintVault

                // The vault ciphertext is read from shared preferences under bioUuidKey; the
                // activity finishes only when that ciphertext exists, the vault opens, and both
                // stored values are non-empty. Otherwise the dialog is already closed and the
                // screen stays.
                val cipherText = SharedPrefsHelper.getString(bioUuidKey())

                if(!TextUtils.isEmpty(cipherText)){
                    if(vault.openVault(status.plainText,cipherText)){

                        val encryptionKeyIV = vault.getValue(accessKey())
                        val encryptionKeyCipher = vault.getValue(alternateCredentialKey())

                        if(encryptionKeyIV.isNotEmpty() && encryptionKeyCipher.isNotEmpty()) {

                            // The bio channel result is 1 when biometrics are enrolled and 0
                            // otherwise.
                            if(BiometricUtils.isBiometricEnrolled(appContext)){
                                finishWithBiometricResult(1,encryptionKeyIV,encryptionKeyCipher)
                            } else {
                                finishWithBiometricResult(0,encryptionKeyIV,encryptionKeyCipher)
                            }
                        }

                     }
                }
            }
            FingerPrintState.VERIFICATION_ERROR -> {
                isFingerprintActive = false
                dismissFingerprintDialog()
            }
            FingerPrintState.AUTHENTICATION_ERROR -> when {
                // On lockout, the code is remembered and the scan cancelled, leaving the dialog
                // open with the too-many-attempts message until the user taps cancel.
                status.errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT -> {
                    fingerprintStatusCode = FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                    FingerPrintLoginManager.getInstance().cancelAuthentication()
                    val message = Utils.getStringOrNull(R.string.fingerprint_too_many_attempts)
                    setFingerprintMessage(message)
                }
                status.errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED -> {
                    // Do nothing
                }
                else -> {
                    val message = status.message
                    setFingerprintMessage(message)
                }
            }
            FingerPrintState.AUTHENTICATION_HELP -> {
                val helpString = status.message
                setFingerprintMessage(helpString)
            }
            FingerPrintState.AUTHENTICATION_FAILED -> {
                val messageFailed = Utils.getStringOrNull(R.string.fingerprint_authentication_failure)
                setFingerprintMessage(messageFailed)
            }
            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {
                // Saves the login mode, then writes the message onto the result object, choosing
                // the new-enrolment text when fingerprints are still enrolled; the text is set on
                // status, not passed to setFingerprintMessage.
                FingerPrintLoginManager.getInstance().saveCurrentLoginMode()

                if (FingerPrintHelper.getInstance().hasEnrolledFingerprints())
                    status.message = Utils.getStringOrNull(R.string.fingerprint_authentication_key_invalidated_new_enroll)
                else
                    status.message = Utils.getStringOrNull(R.string.fingerprint_authentication_key_invalidated_none)
                dismissFingerprintDialog()

            }
            FingerPrintState.SYSTEM_ERROR -> {
                isFingerprintActive = false
                dismissFingerprintDialog()
                // Closes the dialog and hands fingerprintRequestCode to the base class's dialog
                // helper.
                showDialogWithCaller(fingerprintRequestCode)
            }
            else -> {
            }
        }

    }

    /*****************************************************************************
     * finishWithBiometricResult()
     * Description:
     * Setup the results that need to be returned to the calling activity: the
     * biometric channel and the encrypted consumer key and alternate credentials.
     */
    /*****************************************************************************/
    private fun finishWithBiometricResult(setResultCode: Int, encryptionKeyIV:String, encryptionKeyCipher:String){
        val biometricResultIntent = Intent()
        biometricResultIntent.putExtra(Utils.getStringOrNull(R.string.mfa_bio_channel),setResultCode)
        biometricResultIntent.putExtra(Utils.getStringOrNull(R.string.di_oob_consumerkey),encryptionKeyIV)
        // The extras use string-resource keys, so the receiving activity must read them with the
        // same resources.
        biometricResultIntent.putExtra(Utils.getStringOrNull(R.string.di_oob_altcredentials),encryptionKeyCipher)
        requireActivity().setResult(Activity.RESULT_OK,biometricResultIntent)
        requireActivity().finish()
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    private fun dismissFingerprintDialog() {
        if (fingerprintDialog != null) {
            if (fingerprintDialog!!.isShowing) {
                fingerprintDialog!!.dismiss()
            }
        }
    }

    private fun setFingerprintMessage(message: String) {
        // The dialog view exists only once a fingerprint dialog has been created; without it the
        // message is only stored.
        val textView = fingerprintView?.findViewById<View>(R.id.fingerprint_message) as TextView?
        textView?.text = message
        fingerprintMessage = message
    }
    //*******************Fingerprint*******************

    companion object {

        @Volatile private var pendingData: Serializable? = null

        /**
         * lateinit, set in onCreateView; reading it before any view has been created throws
         * UninitializedPropertyAccessException.
         */
        @Volatile private lateinit var pendingText: String

        private val tag2 = ApprovalOOBInitiateFragment::class.java.simpleName

        /**
         * Bundle keys for the state written in onSaveInstanceState; the auth id and approval item
         * use string-resource keys instead.
         */
        private const val SELECTED_BBO_DESTINATION_KEY = "initiate_bbo_selected_destination_key"
        private const val EVENT_INIT_OOB_UNSENT_KEY = "initiate_oob_unsent_event_key"
        private const val CURRENT_REQUEST_ID_KEY = "current_request_id_key"
        private const val USER_NOT_FOUND_KEY = "user_not_found_key"
    }
}
