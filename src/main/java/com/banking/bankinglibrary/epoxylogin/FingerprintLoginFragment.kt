/*
 * Drives biometric login: onResume shows a face or fingerprint button, or hides it, and may start
 * verification on its own, and clicking the button starts it too. FingerPrintLoginManager reports
 * back through onResult, and on success loginWithAlternateCredential opens the fingerprint vault,
 * reads the stored alternate credential and requests a call sign. afterGetCallSign then sends an
 * alternate-credential token request, and handleNetworkMessage and handleErrorMessage route the
 * reply to login, an error dialog or the base class. The alternateCredential field carries the
 * vault value from loginWithAlternateCredential to afterGetCallSign, so it must be set before the
 * call sign request is made.
 */
package com.banking.bankinglibrary.epoxylogin

import tracking.AnalyticsTracker
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import app.binding.BiometricLoginBinding
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.BankingBaseFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.callsign.CallSignHelper
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj
import com.banking.bankinglibrary.utils.Utils
import app.credentials.FingerPrintHelper
import app.credentials.FingerPrintLoginManager
import app.credentials.FingerPrintResult
import app.credentials.alternateCredentialKey
import app.credentials.usernameKey
import app.credentials.bioIdKey
import app.credentials.bioUuidKey
import app.credentials.bioVaultKey
import app.credentials.preferredLoginKey
import logging.Logger
import app.data.AppSession
import app.support.CipherUtils
import app.support.SharedPrefsHelper
import app.vault.FingerprintVault
import app.vault.SecureVaultFactory

class FingerprintLoginFragment : BankingBaseFragment(), FingerPrintLoginManager.ResultListener, CallSignHelper.CallSignListener {
    lateinit var biometricManager: BiometricManager
    /**
     * Ids passed to showDialogWithCaller and turned back into dialogs by createDialogFor; they are
     * checked before the base class, so an equal id from the base class would get these dialogs
     * instead.
     */
    private val verificationErrorDialogId = 9002
    private val keyInvalidatedDialogId = 9003
    /**
     * Filled from the fingerprint vault in loginWithAlternateCredential and sent as the token
     * value in afterGetCallSign; it stays empty until a vault read succeeds.
     */
    private var alternateCredential = ""
    private var binding : BiometricLoginBinding?=null

    /**
     * Throws NullPointerException outside the view lifecycle, that is before onCreateView or after
     * onDestroyView clears binding.
     */
    private fun getBinding(): BiometricLoginBinding = binding!!

    /**
     * Neither back nor an outside touch closes this dialog, so OK is the only way to dismiss it;
     * onResult uses it for the key-invalidated message.
     */
    fun createErrorDialog2(message: String): Dialog {
        val builder = AlertDialog.Builder(context).setTitle(R.string.Dialog_Error_Msg_Title)
            .setMessage(message).setPositiveButton(
                R.string.AlertButton_OK
            ) { dialog: DialogInterface, which: Int -> dismissErrorDialog(dialog, which) }
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BiometricLoginBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding() throws, and the fragment no longer holds the old view
        // hierarchy.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // This fragment is the listener passed to requestCallSign, so CallSignHelper is cleared
        // once the fragment itself is destroyed.
        CallSignHelper.clear()
    }



    override fun onResume() {
        // The buttons are set up before super.onResume(); a biometric type not listed in the when
        // leaves the button as it was.
        val manager = BiometricManager.from(getAppContext())
        biometricManager = manager
        val biometricType = BiometricUtils.getBiometricType(getAppContext())
        when (biometricType) {
            BiometricUtils.BiometricType.BiometricFaceID -> {
                showFaceUnlockButton()
            }
            BiometricUtils.BiometricType.BiometricFingerprint -> {
                showFingerprintUnlockButton()
            }
            BiometricUtils.BiometricType.NoBiometrics -> {
                hideFingerprintButton()
            }
            else -> {}
        }

        // when the screen was restarted, do not start a biometric session automatically
        if(!isRestartGroupRequested() && biometricType != BiometricUtils.BiometricType.NoBiometrics) {

            val biometricsUtils = BiometricUtils
            if(biometricsUtils.isAutoPromptEnabled(getAppContext())){
                // Auto-start also needs the auto-prompt setting on and no logged-in user, so
                // coming back to this screen while logged in does not prompt again.
                if (!AppSession.getInstance().isLoggedIn()) {
                    startFingerprintAuthentication()
                }
            }
        }

        // When the manager reports biometric login disabled, the container is made unclickable
        // even if a button was just shown above.
        if (!FingerPrintLoginManager.getInstance().isEnabled()) {
            getBinding().container.setEnabled(false)
            getBinding().container.setOnClickListener(null)
        }
        super.onResume()
    }

    /**
     * Only the presence of the "keyRestartGroup" extra matters, not its value.
     */
    private fun isRestartGroupRequested(): Boolean {
        return getHostIntent().hasExtra("keyRestartGroup")
    }

    private fun hideFingerprintButton() {
        // The view may already be gone when a late result arrives; the flag is cleared anyway.
        binding?.container?.visibility = View.GONE
        SharedPrefsHelper.remove(bioIdKey())
    }

    override fun onClick(v: View?) {
        startFingerprintAuthentication()
    }

    override fun onResult(status: FingerPrintResult) {
        // Only these four states cause any action; every other state is ignored.
        when (status.state) {
            FingerPrintState.VERIFICATION_SUCCESS ->{
                val alternateCredential: String = status.plainText
                loginWithAlternateCredential(alternateCredential)
            }
            FingerPrintState.AUTHENTICATION_ERROR -> {
                // Only this error code hides the button; other authentication errors leave the
                // button and its listeners in place.
                if (status.errorCode == 7) {
                    hideFingerprintButton()
                }
            }
            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {
                // The message depends on whether any fingerprint is still enrolled, and it
                // overwrites status.message before the non-cancellable dialog is shown.
                if (FingerPrintHelper.getInstance()
                    .hasEnrolledFingerprints()
                ) status.message =
                    Utils.getStringForId(
                        R.string.fingerprint_authentication_key_invalidated_new_enroll
                    ) else status.message = Utils.getStringForId(
                    R.string.fingerprint_authentication_key_invalidated_none
                )
                createErrorDialog2(
                    status.message
                ).show()
                SharedPrefsHelper.remove(bioIdKey())
                hideFingerprintButton()
            }
            FingerPrintState.SYSTEM_ERROR -> {
                hideFingerprintButton()
                showDialogWithCaller(verificationErrorDialogId)
            }
            else -> {}
        }
    }

    override fun createDialogFor(id: Int): Dialog? {
        // verificationErrorDialogId gives a generic verification failure, and
        // keyInvalidatedDialogId gives the message asking the user to remove the fingerprint.
        return if (id == verificationErrorDialogId) {
            createVerificationErrorDialog()
        } else if (id == keyInvalidatedDialogId) {
            createFingerprintRemovedDialog()
        } else {
            super.createDialogFor(id)
        }
    }

    private fun dismissErrorDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun createVerificationErrorDialog(): Dialog {
        // Any dialog already showing, such as the loading dialog, is dismissed first; unlike
        // createErrorDialog2, this one closes on back or an outside touch.
        dismissDialog()
        val builder = AlertDialog.Builder(activity).setTitle(
            Utils.getStringForId(
                R.string.fingerprint_authentication_error
            )
        ).setMessage(
            Utils.getFormattedString(
                R.string.fingerprint_verification_error_message,
                BiometricUtils.getBiometricLabel(getAppContext())
            )
        ).setPositiveButton(
            R.string.AlertButton_OK
        ) { dialog: DialogInterface, which: Int ->
            dismissVerificationErrorDialog(dialog, which)
        }
        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    private fun dismissVerificationErrorDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun createFingerprintRemovedDialog(): Dialog {
        dismissDialog()
        // The biometric label fills two placeholders in the format string.
        val builder = AlertDialog.Builder(activity)
            .setTitle(
                Utils.getStringForId(
                    R.string.fingerprint_authentication_error
                )
            )
            .setMessage(
                Utils.getFormattedString(
                    R.string.fingerprint_verification_error_message_remove_fingerprint,
                    BiometricUtils.getBiometricLabel(getAppContext()),
                    BiometricUtils.getBiometricLabel(getAppContext())
                )
            )
            .setPositiveButton(
                R.string.AlertButton_OK
            ) { dialog: DialogInterface, which: Int ->
                dismissFingerprintRemovedDialog(dialog, which)
            }
        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    private fun dismissFingerprintRemovedDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun startFingerprintAuthentication() {
        // The fragment is both the host and the ResultListener, so the outcome comes back through
        // onResult.
        FingerPrintLoginManager.getInstance().beginVerification(this, getAppContext(), this)
    }

    private fun showFaceUnlockButton() {
        getBinding().container.visibility = View.VISIBLE;
        getBinding().pageIconButton.setBackgroundResource(R.drawable.biometric_face_unlock_icon)
        getBinding().pageText.setText(R.string.login_page_faceid_unlock_text)
        // The container and the icon both send clicks to onClick, which starts verification.
        getBinding().container.setOnClickListener(this)
        getBinding().pageIconButton.setOnClickListener(this)
    }

    private fun showFingerprintUnlockButton() {
        getBinding().container.visibility = View.VISIBLE;
        getBinding().pageIconButton.setBackgroundResource(R.drawable.biometric_finger_print_unlock_icon)
        getBinding().pageText.setText(R.string.login_page_fingerprint_unlock_text)
        getBinding().container.setOnClickListener(this)
        getBinding().pageIconButton.setOnClickListener(this)
    }

    override fun handleErrorMessage(msg: Message) {
        dismissDialog()
        val message: ErrorDataContainer? = AppSession.getInstance().getError(msg.arg2)
        // With the p2p override on and a no-MFA error, the failed login is replaced by a
        // client-credential request, and no dialog or button change happens.
        if (Utils.p2pEnabledOverride && isNoMfaError(message)) {
            startRequest(ClientCredentialInfoObj(), true)
            return
        }
        // A special error code means the stored biometric credential cannot be used, so the
        // remove-fingerprint dialog is shown and the button hidden. Downtime, "25108" and
        // maintenance codes go to the base handler, and anything else, including a null error,
        // hides the button and shows the verification error.
        if (Utils.isSpecialErrorCode(message)) {
            Logger.log("onErrorResponse - CAS Error")
            showDialogWithCaller(keyInvalidatedDialogId)
            hideFingerprintButton()
        } else if (message != null && message.getErrorCode() == getResources().getString(R.string.api_inaccessible_during_fi_downtime_error)) {
            super.handleErrorMessage(msg)

        } else if (message != null && message.getErrorCode() == "25108") {
            super.handleErrorMessage(msg)

        } else if (message != null && message.getErrorCode() == getResources().getString(R.string.maintenance_message_error_code)) {
            super.handleErrorMessage(msg)
        } else {
            Logger.log("onErrorResponse - Generic Error")
            hideFingerprintButton()
            showDialogWithCaller(verificationErrorDialogId)
        }
    }

    override fun handleNetworkMessage(msg: Message) {
        // Any arg1 other than the three listed, and not only 2004, shows the verification error
        // dialog.
        when (msg.arg1) {
            // success
            2002 -> {
                // The success event follows the current biometric kind; the biometric-login flag
                // is set before launchLoginService continues the login.
                if (BiometricUtils.isFaceUnlock(getAppContext())) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_LOGIN_SUCCESS)
                } else {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_LOGIN_SUCCESS)
                }
                BiometricUtils.setBiometricLoginUsed(true)
                launchLoginService()
            }
            // failure
            2004 -> {
                Logger.log("STATUS_FAIL event")
                showDialogWithCaller(verificationErrorDialogId)
            }
            // error response
            2008 -> {
                handleErrorMessage(msg)
            }
            else -> showDialogWithCaller(verificationErrorDialogId)
        }
    }

    private fun loginWithAlternateCredential(alternateCredential: String) {
        // The loading dialog stays up until a later dialog replaces it; each failure path below
        // shows the verification error dialog, whose builder dismisses the current dialog first.
        showDialogWithCaller(LOADING_DIALOG_ID)
        // The preferred login is saved before the vault is opened, so it is kept even if the vault
        // steps below fail.
        SharedPrefsHelper.putString(preferredLoginKey(), "fingerprint_login")
        SecureVaultFactory.initialize(getAppContext())
        val cryptographyTools =
            SecureVaultFactory.getVault(FingerprintVault::class.java)
        val ivCredentialString =
            SharedPrefsHelper.getString(bioUuidKey())

        // An empty IV means no fingerprint vault was set up; the verification error dialog is
        // shown in place of loading.
        if (!TextUtils.isEmpty(ivCredentialString)) {
            // The vault is opened with the stored vault key and the stored IV, both read from
            // shared preferences.
            val isVaultUnlocked = cryptographyTools.openVault(
                SharedPrefsHelper.getString(bioVaultKey()),
                ivCredentialString
            )
            if (isVaultUnlocked) {
                this.alternateCredential =
                    cryptographyTools.getValue(alternateCredentialKey())
                if (!TextUtils.isEmpty(this.alternateCredential)) {
                    // A fresh UUID becomes the active account GUID before the call sign request;
                    // afterGetCallSign reads it back as the analytics session id.
                    AppSession.getInstance().setActiveAccountGuid(Utils.generateUuid())
                    CallSignHelper.requestCallSign(
                        CallSignHelper.createUserRequest(CipherUtils.decryptStored(usernameKey()) ?: ""),
                        CallSignHelper.getEnvironment(),
                        CallSignHelper.getConfiguration(),
                        this
                    )
                } else {
                    Logger.log(
                        "Failed to get  Fingerprint AlternateCredential from vault"
                    )
                    showDialogWithCaller(verificationErrorDialogId)
                }
            } else {
                Logger.log("Failed to open the Fingerprint vault ")
                showDialogWithCaller(verificationErrorDialogId)
            }
        } else {
            showDialogWithCaller(verificationErrorDialogId)
        }
    }

    override fun afterGetCallSign() {
        AnalyticsTracker.setSessionId(AppSession.getInstance().getActiveAccountGuid())
        val oAuthInfoObj = AuthTokenAlternateInfoObj()
        // The token type is the name of the BiometricType constant, such as BiometricFingerprint
        // or BiometricFaceID.
        val authenticateToken = BiometricUtils.getBiometricType(
            requireContext()
        ).name
        oAuthInfoObj.setFiId(Utils.normalizeDiPrefix(Utils.getStringForId(R.string.fiid)))
        oAuthInfoObj.setType(authenticateToken)
        oAuthInfoObj.setValue(alternateCredential)
        // When the credential equals the demo-user resource string and the override is not yet on,
        // the override is set from isHttpSimDemoEnabled(). This happens before the request starts,
        // so handleErrorMessage sees the new value.
        if (!Utils.p2pEnabledOverride && Utils.getStringForId(R.string.demo_user_alternate_credential) == alternateCredential) {
            Utils.setP2pEnabledOverride(Utils.isHttpSimDemoEnabled())
        }
        startLoadingRequest(oAuthInfoObj)
    }
}
