/*
 * Collects a six-character one-time passcode and sends it for verification, then returns the MFA
 * outcome to the calling activity. The text watcher enables the continue button only when the
 * field holds exactly six characters. The click listener goes through onContinueClicked, which
 * copies the text into verifyInfo and starts the request, so setVerifyInfo has to be called before
 * the user taps continue. Network replies come back through handleNetworkMessage, and only the
 * 2002/2024 pair reaches finishWithMfaResult.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import app.data.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.ACCEPTED
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj
import com.banking.bankinglibrary.utils.Utils

class SecurityCodeFragment : BaseBankingFragment() {
    companion object {
        /**
         * Writes the entered text onto the shared verifyInfo and passes that same object to
         * startLoadingRequest. The safe call skips the assignment while verifyInfo is null.
         */
        fun onContinueClicked(securityCodeFragment: SecurityCodeFragment, v: View) {
            val code = securityCodeFragment.codeInput?.text.toString()
            securityCodeFragment.verifyInfo?.oneTimePasscode = code
            securityCodeFragment.startLoadingRequest(securityCodeFragment.verifyInfo)
        }
    }

    private var continueButton: Button? = null
    private var codeInput: EditText? = null
    private var verifyInfo: VerifyOTPInfoObj? = null

    /**
     * Uses the OTP data held in AppSession rather than the message payload. Only a status equal to
     * ACCEPTED, compared ignoring case, sets RESULT_OK with the status and short-lived token
     * extras and then finishes the activity. Any other status leaves the screen open with no
     * result set.
     */
    fun finishWithMfaResult() {
        val intent = Intent()
        val initiateOTPData = AppSession.getInstance().initiateOtp
        if (ACCEPTED.equals(initiateOTPData.mFAStatus, ignoreCase = true)) {
            // The extra keys are read from string resources, so the caller has to read them with
            // the same resource strings.
            intent.putExtra(
                Utils.getStringOrNull(R.string.mfa_status),
                initiateOTPData.mFAStatus
            )
            intent.putExtra(
                Utils.getStringOrNull(R.string.di_vip_token),
                initiateOTPData.shortLivedMfaToken
            )
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    fun setVerifyInfo(verifyInfo: VerifyOTPInfoObj?) {
        this.verifyInfo = verifyInfo
    }

    override fun handleNetworkMessage(msg: Message) {
        Utils.logDebug(
            securityCodeFragmentTag,
            "sendNotification : " + msg.arg1 + " " + msg.arg2 + " " + msg.data
        )
        // A 2002 message with any arg2 other than 2024 falls through silently, and is not routed
        // to the error branch.
        when (msg.arg1) {
            2002 -> if (msg.arg2 == 2024) {
                finishWithMfaResult()
            }
            2005 -> {
                clearSessionData()
                // The restart happens only if the session is still reported active after
                // clearSessionData has run.
                if (BaseBankingFragment.isSessionActive()) {
                    clearSessionAndRestart()
                }
            }
            else -> {
                // Resumes the flow before the error is handed to handleErrorMessage.
                continueAfterDismiss(true)
                handleErrorMessage(msg)
            }
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The passcode is complete once six characters are entered
            continueButton?.isEnabled = 6 == s.length
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private val clickListener = View.OnClickListener { v: View ->
        onContinueClicked(
            this,
            v
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val newInflater = inflateWithFactory(inflater)
        fragmentView = newInflater.inflate(R.layout.init_security_code_layout, null)
        codeInput = findViewFromAny(R.id.enter_security_code) as EditText
        codeInput!!.addTextChangedListener(textWatcher)
        codeInput!!.requestFocus()
        continueButton =
            findViewFromAny(R.id.btn_vip_token_continue) as Button
        // Starts disabled because the watcher only reacts to later text changes.
        continueButton!!.isEnabled = false
        continueButton!!.setOnClickListener(clickListener)
        val manager: InputMethodManager =
            requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open so the focused passcode field can be typed into at once.
        manager.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
        return fragmentView
    }
}
