/*
 * Takes a one-time passcode for multi-factor sign-in, submits it as a client-credential request
 * and reacts to the outcome. The static requestType selects which request's error is read from the
 * app session. It becomes 1028 on a fresh start, takes the submitted request's own type, and
 * returns to -1 once a status is handled or the session restarts. canShowErrorDialog inspects the
 * session error code and, after a configured delay, either forces a restart for too many attempts
 * or shows the invalid-code dialog. onResume and handlePollStatus map a status string to login, a
 * status screen or a dialog. The verify button is disabled on submit and re-enabled on the
 * invalid-code and generic error paths.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.controller.BackStackActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.support.PermissionHelper;
import app.support.ContextUtils;

import app.data.AppSession;
import app.bridge.ConfigReader;
import listeners.PollingCallback;
import tracking.AnalyticsTracker;

public class MFAVerifyCodeFragment extends BankingBaseFragment implements PollingCallback {
    // Request type of the pending credential request; -1 when none is pending
    public static int requestType = -1;
    /**
     * Bound in setupCodeField and capped there at six characters.
     */
    public PhoneNumberEditText codeEditText;
    public Button verifyButton;
    /**
     * Shows the loading dialog, submits the text as typed, then disables the button so the code
     * can't be resent until an error path enables it again.
     */
    public final View.OnClickListener verifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MFAVerifyCodeFragment.this.showVerifyingMessage();
            MFAVerifyCodeFragment.this.submitCode(MFAVerifyCodeFragment.this.codeEditText.getText().toString());
            MFAVerifyCodeFragment.this.verifyButton.setEnabled(false);
        }
    };

    @Override
    public boolean handleBackPress() {
        // BackStackActivity.backStack is a shared static stack of intents; the most recent one is
        // relaunched before the host finishes, and with an empty stack the host just finishes.
        // Returning true reports the press as handled.
        if (!BackStackActivity.backStack.isEmpty()) {
            startActivity(BackStackActivity.backStack.pop());
        }
        finishHost();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initViews();
        // Only a fresh creation (no saved state) sets 1028, the same key onPostLoginHook clears
        // the error under; a restored fragment keeps whatever static value is already set.
        if (bundle == null) {
            requestType = 1028;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.fragmentView = inflateWithFactory(layoutInflater).inflate(R.layout.mfa_verify_code_layout, null);
        return this.fragmentView;
    }

    /**
     * Binds the verify button and code field that onResume and handlePollStatus later use, and
     * hides the menu for this screen.
     */
    public final void initViews() {
        setupVerifyButton();
        dismissProgressDialog();
        setMenuVisibility(false);
        setupPhoneNumberView();
        setupCodeField();
    }

    public final void setupVerifyButton() {
        this.verifyButton = (Button) findViewFromAny(R.id.btn_verify_code);
        this.verifyButton.setOnClickListener(this.verifyClickListener);
    }

    public final void setupCodeField() {
        this.codeEditText = (PhoneNumberEditText) findViewFromAny(R.id.edit_code);
        this.codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    public final void setupPhoneNumberView() {
        // The support number comes from the FI-specific configuration; callPhoneNumberNow reads
        // the same value again when the call is placed.
        String phoneNumber = ConfigReader.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        TextView textView = (TextView) findViewFromAny(R.id.txt_phnum);
        // A null or empty number hides the number row and its divider line and returns before any
        // text or listener is set.
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            LinearLayout linearLayout = (LinearLayout) findViewFromAny(R.id.layout_number);
            ((ImageView) findViewFromAny(R.id.img_line)).setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            return;
        }
        textView.setText(Utils.formatPhoneNumber(phoneNumber));
        // On devices that can place calls the number is tappable; otherwise it is shown as plain
        // black text with no listener.
        if (ContextUtils.canPlacePhoneCalls()) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls right away when no permission is needed, or when a permission request
                    // is already pending, so a second prompt is not raised. Otherwise it asks for
                    // CALL_PHONE with request code 5, which onRequestPermissionsResult handles.
                    if (PermissionHelper.isRequestPending() || !PermissionHelper.needsPermission(MFAVerifyCodeFragment.this.getContext(), "android.permission.CALL_PHONE")) {
                        MFAVerifyCodeFragment.this.callPhoneNumberNow();
                    } else {
                        PermissionHelper.requestPermission(MFAVerifyCodeFragment.this, "android.permission.CALL_PHONE", 5);
                    }
                }
            });
        } else {
            textView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    public final void showVerifyingMessage() {
        setCurrentRequestId(R.string.mfa_verifying);
        showDialogWithCaller(LOADING_DIALOG_ID);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Only code 5 is handled. The pending flag is cleared before acting, so the next tap can
        // prompt again after a denial.
        if (i == 5) {
            PermissionHelper.setRequestPending(false);
            if (PermissionHelper.isGranted(iArr)) {
                callPhoneNumberNow();
                return;
            } else {
                PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
                return;
            }
        }
    }

    public final void callPhoneNumberNow() {
        Utils.callPhone(ConfigReader.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber());
    }

    public void showInvalidCodeDialog() {
        showErrorDialogWithCode(Utils.getStringOrNull(R.string.mfa_invalid_code_error_message), R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK);
    }

    /**
     * Built for dialog id 1001, which handlePollStatus shows on TIMEDOUT; the try-again button has
     * a null listener, so it only closes the dialog.
     */
    public final Dialog createTimeoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
        builder.setTitle(R.string.mfa_alert_title_sorry);
        builder.setMessage(R.string.mfa_didnt_get_respose_in_time);
        builder.setPositiveButton(Utils.getStringOrNull(R.string.mfa_try_again), null);
        return builder.create();
    }

    @Override
    public void clearSessionData() {
        // onInitData and onPostLoginHook run before the base clearing, so the credential success
        // container and the 1028 error are removed first.
        onInitData();
        onPostLoginHook();
        super.clearSessionData();
    }

    @Override
    public void clearSessionAndRestart() {
        // Resetting to -1 first means a later onResume handles no stale status.
        requestType = -1;
        super.clearSessionAndRestart();
    }

    @Override
    public void setRequestType(int i) {
        requestType = i;
    }

    @Override
    public void onInitData() {
        super.onInitData();
    }

    @Override
    public void onPostLoginHook() {
        AppSession.getInstance().removeDataContainer(ClientCredentialSuccessDC.class.getName());
        AppSession.getInstance().setError(1028, null);
        super.onPostLoginHook();
    }

    @Override
    public boolean canShowErrorDialog() {
        // Returns false for each recognised error code after scheduling its own handling after
        // mfa_dialog_duration milliseconds. A missing or unrecognised code re-enables the button
        // and returns true.
        ErrorDataContainer error = AppSession.getInstance().getError(requestType);
        if (error != null && error.getErrorCode() != null) {
            // The trimmed code is what gets localized, while the comparisons below use the
            // untrimmed code with case ignored.
            String trim = error.getErrorCode().trim();
            if (error.getErrorCode().equalsIgnoreCase(Utils.getStringOrNull(R.string.multiple_attempts_error_code))) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String localizedError = MFAVerifyCodeFragment.this.getLocalizedError(trim);
                        // Acts only when logged in or pre-login. It builds a LoginActivity intent
                        // carrying the too-many-attempts flag and localized message, logs out when
                        // a session is active, then restarts; in any other state the runnable does
                        // nothing.
                        if (AppSession.getInstance().isLoggedIn() || BankingBaseFragment.isPreLogin()) {
                            MFAVerifyCodeFragment.this.timeoutIntent = new Intent(MFAVerifyCodeFragment.this.context, LoginActivity.class);
                            MFAVerifyCodeFragment.this.timeoutIntent.putExtra("too_many_attempts", true);
                            MFAVerifyCodeFragment.this.timeoutIntent.putExtra("too_many_attempts_error", localizedError);
                            if (BaseBankingFragment.isSessionActive()) {
                                MFAVerifyCodeFragment.this.logoutOrShowXSell(true, true);
                            }
                            MFAVerifyCodeFragment.this.clearSessionAndRestart();
                        }
                    }
                }, Utils.getIntResource(R.integer.mfa_dialog_duration));
                return false;
            } else if (error.getErrorCode().equalsIgnoreCase(Utils.getStringOrNull(R.string.invalid_code_error_code)) || error.getErrorCode().equalsIgnoreCase(Utils.getStringOrNull(R.string.invalid_empty_code_error_code))) {
                final String str = Utils.getStringOrNull(R.string.mfa_invalid_code_error_message);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MFAVerifyCodeFragment.this.dismissDialog();
                        MFAVerifyCodeFragment.this.showErrorDialogWithCode(str, R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK);
                        MFAVerifyCodeFragment.this.verifyButton.setEnabled(true);
                    }
                }, Utils.getIntResource(R.integer.mfa_dialog_duration));
                return false;
            } else if (error.getErrorCode().equalsIgnoreCase(Utils.getStringOrNull(R.string.exceed_max_length_error_code))) {
                final String str2 = Utils.getStringOrNull(R.string.mfa_invalid_code_error_message);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MFAVerifyCodeFragment.this.dismissDialog();
                        MFAVerifyCodeFragment.this.showErrorDialogWithCode(str2, R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK);
                        MFAVerifyCodeFragment.this.verifyButton.setEnabled(true);
                    }
                }, Utils.getIntResource(R.integer.mfa_dialog_duration));
                return false;
            }
        }
        this.verifyButton.setEnabled(true);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ClientCredentialDataContainer mFADataContainer;
        AppSession instance = AppSession.getInstance();
        // The pending error is used only when it is a ClientCredentialDataContainer; any other
        // error type counts as none.
        if (instance.getError(requestType) instanceof ClientCredentialDataContainer) {
            mFADataContainer = (ClientCredentialDataContainer) instance.getError(requestType);
        } else {
            mFADataContainer = null;
        }
        ClientCredentialSuccessDC clientCredentialSuccessDC = (ClientCredentialSuccessDC) instance.getDataContainer(ClientCredentialSuccessDC.class.getName());
        // Nothing is replayed when no request is pending. A stored success container wins over any
        // error. A positive attempt count is reported as INVALID whatever the stored status; for
        // example, a count of 2 shows the invalid-code dialog and tracks an invalid-response
        // state, while a count of 0 passes the container's own status on.
        if (requestType != -1) {
            if (clientCredentialSuccessDC != null) {
                handlePollStatus("ACCEPTED", null);
            } else if (mFADataContainer != null) {
                if (mFADataContainer.getAttemptCount() > 0) {
                    handlePollStatus("INVALID", null);
                    AnalyticsTracker.trackState(IfsAppState.MFA_INVALID_RESPONSE);
                } else {
                    handlePollStatus(mFADataContainer.getMFAStatus(), null);
                }
            }
        }
    }

    @Override
    public Dialog createDialogFor(int i) {
        // Any open dialog is dismissed first, so only one dialog is shown at a time.
        dismissDialog();
        if (i == 1001) {
            return createTimeoutDialog();
        }
        return super.createDialogFor(i);
    }

    @Override
    public void onActionClicked(int i) {
        // Only action 101 goes to the base class; every other action id is ignored here.
        if (i == 101) {
            super.onActionClicked(i);
        }
    }

    /**
     * Needs the MFA container in the session for the TOTP token id. requestType is taken from the
     * new request so later error lookups read this request's result.
     */
    public final void submitCode(String str) {
        MFADataContainer dataContainer = getMfaDataContainer();
        ClientCredentialInfoObj clientCredentialInfoObj = new ClientCredentialInfoObj();
        clientCredentialInfoObj.setTotpTokenId(dataContainer.getTotpTokenId());
        clientCredentialInfoObj.setOneTimePasscode(str);
        requestType = clientCredentialInfoObj.getRequestType();
        startRequest(clientCredentialInfoObj, true);
    }

    public final MFADataContainer getMfaDataContainer() {
        return (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
    }

    @Override
    public void handlePollStatus(String str, Message message) {
        // A null status is ignored and leaves requestType unchanged; all comparisons ignore case.
        if (str != null) {
            Intent intent;
            if (str.equalsIgnoreCase("ACCEPTED")) {
                setCurrentRequestId(R.string.Please_wait);
                showDialogWithCaller(LOADING_DIALOG_ID);
                launchLoginService();
            } else if (str.equalsIgnoreCase("DENIED")) {
                // DENIED and EXCEEDED both open the status screen with the status string under
                // mfaKeySuccess, and finish this screen.
                intent = new Intent(this.context, MFAOOBStatusActivity.class);
                intent.putExtra("mfaKeySuccess", str);
                launchActivityAndFinish(intent);
            } else if (str.equalsIgnoreCase("EXCEEDED")) {
                intent = new Intent(this.context, MFAOOBStatusActivity.class);
                intent.putExtra("mfaKeySuccess", str);
                launchActivityAndFinish(intent);
            } else if (str.equalsIgnoreCase("TIMEDOUT")) {
                showDialogWithCaller(1001);
            } else if (str.equalsIgnoreCase("INVALID")) {
                showInvalidCodeDialog();
                this.verifyButton.setEnabled(true);
            } else if (message != null) {
                super.handleMessage(message);
            }
            // Any non-null status, recognised or not, clears requestType so onResume does not
            // replay it.
            requestType = -1;
        }
    }

    @Override
    public void onNotificationPending() {
        // The please-wait loading dialog is shown before the base class handles the pending
        // notification.
        setCurrentRequestId(R.string.Please_wait);
        showDialogWithCaller(LOADING_DIALOG_ID);
        super.onNotificationPending();
    }
}
