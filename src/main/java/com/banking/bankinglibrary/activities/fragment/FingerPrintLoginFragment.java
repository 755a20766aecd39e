/*
 * Drives fingerprint login. A button tap or an auto-start in onResume begins verification through
 * FingerPrintLoginManager, and the results arrive in onResult. On success the fragment opens the
 * fingerprint vault, keeps the stored alternate credential in a field, sets a fresh account GUID
 * and requests a call sign; afterGetCallSign then sends an alternate-credential auth token
 * request. Network replies reach handleNetworkMessage and handleErrorMessage, which launch the
 * login service, defer to the base class, or show one of two non-cancellable dialogs whose OK
 * button reports a state to the host activity's listener. The dialog-open flag survives recreation
 * through the saved-state bundle.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.credentials.CredentialKeysKt;
import app.credentials.FingerPrintHelper;
import app.credentials.FingerPrintLoginManager;
import app.credentials.FingerPrintResult;
import app.data.AppSession;
import app.support.CipherUtils;
import app.support.ContextUtils;
import app.support.SharedPrefsHelper;
import app.vault.FingerprintVault;
import app.vault.SecureVaultFactory;

import tracking.AnalyticsTracker;

public class FingerPrintLoginFragment extends BankingBaseFragment
        implements FingerPrintLoginManager.ResultListener, CallSignHelper.CallSignListener {
    private static final String TAG = "FingerPrintLoginFragment";
    /**
     * Bundle keys under which onSaveInstanceState stores dialogOpen and dialogMessage, and under
     * which onActivityCreated reads them back.
     */
    public final String dialogOpenKey = "KEY_FP_DIALOG_OPEN";
    public final String dialogMessageKey = "KEY_FP_DIALOG_MESSAGE";
    public Button fingerprintLoginButton;
    public FingerPrintLoginListener listener;
    /**
     * Stays -1 until onResult sees authentication error code 7, which also disables the login
     * button.
     */
    public int authenticationErrorCode = -1;
    /**
     * Restored from the saved bundle; when it is true after recreation, onActivityCreated restarts
     * authentication. SYSTEM_ERROR, VERIFICATION_ERROR and VERIFICATION_SUCCESS reset it to false.
     */
    public boolean dialogOpen = false;
    public String dialogMessage = "";
    public Dialog fingerprintDialog;
    /**
     * Action codes passed to showDialogWithCaller; createDialogFor maps 9002 to the generic error
     * dialog and 9003 to the remove-fingerprint dialog.
     */
    public final int genericErrorCode = 9002;
    public final int removeFingerprintErrorCode = 9003;
    /**
     * Filled from the vault in completeFingerprintLogin and read only later, when afterGetCallSign
     * builds the token request, so it carries the credential across the call-sign round trip.
     */
    public String alternateCredentialValue = "";

    /**
     * The host activity must implement this, because onAttach casts the activity to it.
     * isFingerprintReady gates auto-start in onResume, and onFingerprintStateChanged receives the
     * outcomes this fragment hands on.
     */
    public interface FingerPrintLoginListener {
        boolean isFingerprintReady();

        void onFingerprintStateChanged(FingerPrintResult fingerprintResult);
    }

    /**
     * OK handler of the generic error dialog; it reports SERVER_ERROR to the listener and does
     * nothing when onAttach left the listener null.
     */
    private void onServerErrorConfirmed(DialogInterface dialog, int which) {
        if (this.listener != null) {
            FingerPrintResult result = new FingerPrintResult();
            result.setState(FingerPrintState.SERVER_ERROR);
            this.listener.onFingerprintStateChanged(result);
        }
    }

    /**
     * OK handler of the remove-fingerprint dialog; it reports ALTERNATE_CREDENTIALS_DELETE to the
     * listener, if there is one.
     */
    private void onRemoveFingerprintConfirmed(DialogInterface dialog, int which) {
        if (this.listener != null) {
            FingerPrintResult result = new FingerPrintResult();
            result.setState(FingerPrintState.ALTERNATE_CREDENTIALS_DELETE);
            this.listener.onFingerprintStateChanged(result);
        }
    }

    public final View.OnClickListener loginButtonClickListener = this::onFingerprintLoginClicked;

    /**
     * Records fingerprint_login under preferredLoginKey() before starting; onResume compares its
     * two stored modes against that same value.
     */
    private void onFingerprintLoginClicked(View view) {
        Utils.logDebug(TAG, "Set preferred Login mode to " + "fingerprint_login");
        SharedPrefsHelper.putString(CredentialKeysKt.preferredLoginKey(), "fingerprint_login");
        startFingerprintAuthentication();
    }

    /**
     * With no enrolled fingerprints no verification starts. Instead a synthetic
     * AUTHENTICATION_KEY_INVALIDATED result goes through onResult, which picks the no-enrollment
     * message and notifies the listener.
     */
    public final void startFingerprintAuthentication() {
        if (FingerPrintHelper.getInstance().hasEnrolledFingerprints()) {
            FingerPrintLoginManager.getInstance().beginVerification(this, getAppContext(), this);
        } else {
            onResult(new FingerPrintResult(null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1));
        }
    }

    /**
     * Runs after VERIFICATION_SUCCESS and sends the credential held in the vault, which is opened
     * with the stored vault key and biometric UUID. An empty UUID ends the method with no dialog.
     * A vault that will not open, or one that yields an empty credential, brings up the generic
     * error dialog.
     */
    public final void completeFingerprintLogin(String alternateCredential) {
        SecureVaultFactory.initialize(this.context);
        FingerprintVault vault = SecureVaultFactory.getVault(FingerprintVault.class);
        String bioUuid = SharedPrefsHelper.getString(CredentialKeysKt.getBioUuidKey());
        if (!TextUtils.isEmpty(bioUuid)) {
            if (vault.openVault(SharedPrefsHelper.getString(CredentialKeysKt.getBioVaultKey()), bioUuid)) {
                this.alternateCredentialValue = vault.getValue(CredentialKeysKt.alternateCredentialKey());
                if (!TextUtils.isEmpty(alternateCredentialValue)) {
                    // A fresh UUID becomes the active account GUID, which afterGetCallSign later
                    // reports to analytics.
                    AppSession.getInstance().setActiveAccountGuid(Utils.generateUuid());

                    CallSignHelper callSignHelper = CallSignHelper.INSTANCE;
                    // This fragment is passed as the CallSignListener, so the login continues in
                    // afterGetCallSign.
                    callSignHelper.requestCallSign(
                            callSignHelper.createUserRequest(CipherUtils.decryptStored(CredentialKeysKt.usernameKey())),
                            callSignHelper.getEnvironment(),
                            callSignHelper.getConfiguration(),
                            this);
                }
                else{
                    Utils.logDebug(TAG, "Failed to get  Fingerprint AlternateCredential from vault");
                    showDialogWithCaller(this.genericErrorCode);
                }
            }
            else{
                Utils.logDebug(TAG, "Failed to open the Fingerprint vault ");
                showDialogWithCaller(this.genericErrorCode);
            }
        }
    }

    @Override
    public void handleNetworkMessage(Message pMessage) {
        Utils.logDebug(TAG, "sendNotification" + pMessage.arg1 + "      "  + pMessage.arg2  + "    " + pMessage.toString());
        // arg1 carries the kind of response; for errors, handleErrorMessage uses arg2 to look up
        // the ErrorDataContainer.
        switch (pMessage.arg1) {
            // login succeeded
            case 2002:
                AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_LOGIN_SUCCESS);
                this.launchLoginService();
                break;
            // error response
            case 2008:
                this.handleErrorMessage(pMessage);
                break;
            // request failed
            case 2004:
                Utils.logDebug(TAG, "STATUS_FAIL event");
                this.showDialogWithCaller(this.genericErrorCode);
                break;
            // Any arg1 other than the three codes above also ends in the generic error dialog.
            default:
                this.showDialogWithCaller(this.genericErrorCode);
                break;
        }
    }

    @Override
    public void handleErrorMessage(Message pMessage) {
        this.dismissDialog();
        Utils.logDebug(TAG, "onErrorResponse" + pMessage.arg1 + "      "  + pMessage.arg2  + "    " + pMessage.toString());
        ErrorDataContainer errorData = AppSession.getInstance().getError(pMessage.arg2);
        // The checks run in order. Under p2pEnabledOverride, a no-MFA error retries with a
        // ClientCredentialInfoObj request and no dialog. Special codes show the remove-fingerprint
        // dialog. The downtime code and 25108 go to the base class handler, and anything else gets
        // the generic dialog.
        if (Utils.p2pEnabledOverride && isNoMfaError(errorData)) {
            startRequest(new ClientCredentialInfoObj(), true);
        } else if (Utils.isSpecialErrorCode(errorData)) {
            Utils.logDebug(TAG, "onErrorResponseCAS Error");
            this.showDialogWithCaller(this.removeFingerprintErrorCode);
        } else if (errorData != null && errorData.getErrorCode().equals(this.getResources().getString(R.string.api_inaccessible_during_fi_downtime_error))) {
            super.handleErrorMessage(pMessage);
        } else if ((errorData != null) && (errorData.getErrorCode().equals("25108"))) {
            super.handleErrorMessage(pMessage);
        } else {
            Utils.logDebug(TAG, "onErrorResponseGeneric Error");
            this.showDialogWithCaller(this.genericErrorCode);
        }
    }

    @Override
    public void onResult(FingerPrintResult result) {
        // Receives results both from FingerPrintLoginManager and from the synthetic result in
        // startFingerprintAuthentication.
        switch (result.getState()) {
            case AUTHENTICATION_ERROR:
                // Error code 7 records the code, cancels the running authentication and disables
                // the login button; every other error code is ignored here.
                if (result.getErrorCode() == 7) {
                    this.authenticationErrorCode = 7;
                    FingerPrintLoginManager.getInstance().cancelAuthentication();
                    this.fingerprintLoginButton.setEnabled(false);
                    return;
                }
                int errorCode = result.getErrorCode();
                return;
            case AUTHENTICATION_KEY_INVALIDATED:
                // The message depends on whether fingerprints are enrolled at this moment, and the
                // listener receives the result carrying that message.
                if (FingerPrintHelper.getInstance().hasEnrolledFingerprints()) {
                    result.setMessage(Utils.getStringOrNull(R.string.fingerprint_authentication_key_invalidated_new_enroll));
                } else {
                    result.setMessage(Utils.getStringOrNull(R.string.fingerprint_authentication_key_invalidated_none));
                }
                this.dismissDialog2();
                this.listener.onFingerprintStateChanged(result);
                return;
            case SYSTEM_ERROR:
                // Clearing dialogOpen means a later saved state will not restart authentication in
                // onActivityCreated.
                this.dialogOpen = false;
                this.dismissDialog2();
                this.showDialogWithCaller(this.genericErrorCode);
                return;
            // A verification failure only closes the fingerprint dialog; no error dialog is shown.
            case VERIFICATION_ERROR:
                this.dialogOpen = false;
                this.dismissDialog2();
                return;
            case VERIFICATION_SUCCESS:
                this.dialogOpen = false;
                this.dismissDialog2();
                // Success goes on to completeFingerprintLogin, which opens the vault and requests
                // the call sign.
                String alternateCredential = result.getPlainText();
                this.completeFingerprintLogin(alternateCredential);
                return;
            default:
                return;
        }
    }

    @Override
    public Dialog createDialogFor(int pActionCode) {
        switch (pActionCode) {
            case 9002:
                return this.createFingerprintErrorDialog();
            case 9003:
                return this.createRemoveFingerprintDialog();
            default:
                return super.createDialogFor(pActionCode);
        }
    }

    /**
     * Neither the back key nor an outside tap can cancel this dialog, so OK is its only exit, and
     * OK reports SERVER_ERROR.
     */
    public final Dialog createFingerprintErrorDialog() {
        this.dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(this.getActivity()));
        builder.setTitle(Utils.getStringOrNull(R.string.fingerprint_authentication_error))
                .setMessage(Utils.getFormattedString(R.string.fingerprint_verification_error_message,
                        BiometricUtils.getBiometricLabel(getAppContext())))
                .setPositiveButton(R.string.AlertButton_OK, this::onServerErrorConfirmed);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The biometric label fills two placeholders in the message; OK, the only exit, reports
     * ALTERNATE_CREDENTIALS_DELETE.
     */
    public final Dialog createRemoveFingerprintDialog() {
        this.dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(this.getActivity()));
        builder.setTitle(Utils.getStringOrNull(R.string.fingerprint_authentication_error))
                .setMessage(Utils.getFormattedString(R.string.fingerprint_verification_error_message_remove_fingerprint,
                        BiometricUtils.getBiometricLabel(getAppContext()),
                        BiometricUtils.getBiometricLabel(getAppContext())))
                .setPositiveButton(R.string.AlertButton_OK, this::onRemoveFingerprintConfirmed);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Closes fingerprintDialog only when it exists and is showing, so calling it with no dialog or
     * a closed one does nothing.
     */
    public final void dismissDialog2() {
        if (this.fingerprintDialog != null) {
            if (this.fingerprintDialog.isShowing()) {
                this.fingerprintDialog.dismiss();
            }
        }
    }

    @Override
    public void afterGetCallSign() {
        AnalyticsTracker.trackActiveAccount(AppSession.getInstance().getActiveAccountGuid());
        AuthTokenAlternateInfoObj authTokenAlternateInfoObj = new AuthTokenAlternateInfoObj();
        AlternateCredential alternateCredential = new AlternateCredential();
        String type = BiometricUtils.getBiometricType(requireContext()).name();
        alternateCredential.setType(type);
        alternateCredential.setValue(this.alternateCredentialValue);
        authTokenAlternateInfoObj.setFiId(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        authTokenAlternateInfoObj.setType(type);
        authTokenAlternateInfoObj.setValue(alternateCredential.getValue());

        // When the override is off and the credential equals the demo-user string, the override
        // takes the value of isHttpSimDemoEnabled; handleErrorMessage later checks it for the
        // no-MFA retry.
        if (!Utils.p2pEnabledOverride
                && Utils.getStringOrNull(R.string.demo_user_alternate_credential).equals(alternateCredential.getValue())) {
            Utils.p2pEnabledOverride = Utils.isHttpSimDemoEnabled();
        }

        this.startLoadingRequest(authTokenAlternateInfoObj);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved dialog state is read before the button is bound; if authentication was showing
        // before recreation, it is started again.
        if (savedInstanceState != null) {
            this.dialogOpen = savedInstanceState.getBoolean(this.dialogOpenKey, false);
            this.dialogMessage = savedInstanceState.getString(this.dialogMessageKey, "");
            if (this.dialogOpen) {
                startFingerprintAuthentication();
            }
        }

        // onResume may remove this click listener again when fingerprint login is disabled.
        fingerprintLoginButton = (Button) findViewFromAny(R.id.fingerprint_login);
        fingerprintLoginButton.setOnClickListener(this.loginButtonClickListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement FingerPrintLoginListener is only logged here, and
            // listener stays null.
            this.listener = (FingerPrintLoginListener) activity;
        } catch (ClassCastException e) {
            Utils.logDebug(TAG, "ClassCastException trying to set listener for FinterPrintLoginFragment: " + e.getMessage());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return fragmentView = inflateWithFactory(inflater).inflate(R.layout.fingerprint_login_layout, container, false);
    }

    @Override
    public void onDestroy() {
        // The fingerprint dialog is closed before the base teardown, and CallSignHelper.clear()
        // runs after it.
        this.dismissDialog2();
        super.onDestroy();
        CallSignHelper.clear();
    }

    @Override
    public void onResume() {
        // A missing stored mode reads as null, and null never equals fingerprint_login.
        final String savedLoginMode = SharedPrefsHelper.getStringOrDefault(CredentialKeysKt.preferredLoginKey(false), null);
        final String preferredLoginKey = SharedPrefsHelper.getStringOrDefault(CredentialKeysKt.preferredLoginKey(true), null);
        final boolean wasPreviousLoginModeFp = "fingerprint_login".equals(savedLoginMode);
        final boolean wasPreferredLoginModeSet = "fingerprint_login".equals(preferredLoginKey);

        // Auto-start runs when either of the two stored modes is fingerprint; neither skips it.
        if (this.listener.isFingerprintReady() && (wasPreviousLoginModeFp || wasPreferredLoginModeSet)) {
            this.startFingerprintAuthentication();
        }

        // When the manager reports fingerprint login disabled, the button is disabled and loses
        // its click listener, so taps cannot start authentication.
        if (!FingerPrintLoginManager.getInstance().isEnabled()) {
            this.fingerprintLoginButton.setEnabled(false);
            this.fingerprintLoginButton.setOnClickListener(null);
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the two values that onActivityCreated restores under the same keys.
        outState.putBoolean(this.dialogOpenKey, this.dialogOpen);
        outState.putString(this.dialogMessageKey, this.dialogMessage);
    }
}
