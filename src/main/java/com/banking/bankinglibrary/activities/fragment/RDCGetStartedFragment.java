/*
 * Fetches the user's remote deposit registration status, turns it into a layout state, and then
 * shows the terms to accept, a pending web page or a no-data error, or forwards to a deposit
 * activity and finishes its host. onActivityCreated either takes the registered state from a host
 * intent extra or sends a registration request. When onNotificationPending runs,
 * loadRegistrationStatus reads the matching session data container, sets layoutState and calls
 * updateVisibleLayout. Accepting the terms sends a second request that is read back through the
 * same path. Errors switch to the no-data state through canShowErrorDialog. Five state fields
 * survive recreation through onSaveInstanceState and restoreState6.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.EnsentaModernUIDepositCheckActivity;
import com.banking.bankinglibrary.controller.RemoteDepositBaseActivity;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;

import app.bridge.ConfigReader;
import app.data.AppSession;
import app.support.ContextUtils;
import app.support.PermissionHelper;
import app.support.RdcUtils;
import app.support.SharedPrefsHelper;
import app.theme.BrandingColors;

import text.LabelResolver;

public class RDCGetStartedFragment extends RemoteDepositBaseActivity {
    /**
     * Records which request is outstanding so loadRegistrationStatus knows which session container
     * to read. Any other value, such as -1, makes it read the accept container.
     */
    private static final int REQUEST_RDC_REGISTRATION = 1001;
    private static final int REQUEST_ACCEPT_RDC_REGISTRATION = 1002;
    /**
     * Dialog ids passed to requestDialog and resolved in createDialogFor; any other id falls
     * through to the superclass.
     */
    private static final int DIALOG_RDC_WARNING = 104;
    private static final int DIALOG_PHONE = 115;
    /**
     * Layout states are consumed by updateVisibleLayout. The initial -1 and the 0 set when no
     * container exists match no case, so all three panes stay hidden.
     */
    private static final int LAYOUT_STATE_NO_DATA = 1;
    private static final int LAYOUT_STATE_REGISTERED = 2;
    private static final int LAYOUT_STATE_NOT_REGISTERED = 3;
    private static final int LAYOUT_STATE_PENDING = 4;
    private static final int LAYOUT_STATE_OPEN = 5;
    /**
     * Bundle keys shared by onSaveInstanceState and restoreState6; both must use the same keys.
     */
    private static final String KEY_CURRENT_LAYOUT = "CURRENT_LAYOUT";
    private static final String KEY_CURRENT_REQUEST_TYPE = "CURRENT_REQUEST_TYPE";
    private static final String KEY_IS_USER_REGISTERED = "IS_USER_REGISTERED";
    private static final String KEY_IS_ERROR_RESPONSE_RECEIVED = "IS_ERROR_RESPONSE_RECEIVED";
    private static final String KEY_IS_USER_TOC_ACCEPTED = "IS_USER_TOC_ACCEPTED";
    public int layoutState = -1;
    public int requestType = -1;
    public boolean userRegistered = false;
    public boolean errorResponseReceived = false;
    public boolean tocAccepted = false;
    /**
     * Holds whichever container was last read. An RDCRegistrationDataContainer is also assigned
     * here, so that type must be a subtype of RDCAcceptRegistrationDataContainer.
     */
    public RDCAcceptRegistrationDataContainer acceptContainer;
    public View notRegisteredLayout;
    public View webViewLayout;
    public View errorLayout;

    @Override
    public Dialog createDialogFor(int dialogId) {
        // The configured phone number is read each time a dialog is built and passed to both
        // builders.
        String phoneNumber = ConfigReader.getConfig(FISpecificConfiguration.class).getPhone().getPhoneNumber();

        switch (dialogId) {
            case DIALOG_RDC_WARNING:
                return createWarningDialog(phoneNumber);
            case DIALOG_PHONE:
                return createPhoneDialog(phoneNumber);
            default:
                return super.createDialogFor(dialogId);
        }
    }

    /**
     * On a tablet the dialog shows the label plus the number with a single Cancel-labelled button
     * that only dismisses. On a phone it shows just the number with Cancel and Call, and Call goes
     * through the permission check.
     */
    public final AlertDialog createPhoneDialog(final String phoneNumber) {
        FragmentActivity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView messageView = new TextView(activity);
        messageView.setTextSize(18);
        messageView.setMinimumWidth(220);
        builder.setCancelable(false);

        // Tablet version
        if (ContextUtils.isTablet()) {
            String message = Utils.getStringOrNull(R.string.phone_number) + phoneNumber;
            messageView.setPadding(0, 40, 0, 0);
            messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            messageView.setText(message);
            builder.setView(messageView);
            builder.setPositiveButton(Utils.getStringOrNull(R.string.ActionSheetButton_Cancel), this::onPhoneDialogOk);
        } else {
            // Phone version
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageView.setText(phoneNumber);
            builder.setView(messageView);
            builder.setNegativeButton(Utils.getStringOrNull(R.string.ActionSheetButton_Cancel), this::onPhoneDialogCancel);
            builder.setPositiveButton(Utils.getStringOrNull(R.string.ActionSheetButton_Call), this::onPhoneDialogCall);
        }
        return builder.create();
    }

    /**
     * The OK button only dismisses. The second button is added only when a non-empty phone number
     * is configured, and it leads to the phone dialog.
     */
    public final AlertDialog createWarningDialog(String phoneNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(
                Utils.getFormattedString(R.string.RDC_warning_text, Utils.getStringOrNull(R.string.check_deposit_header)))
                .setCancelable(false)
                .setTitle(R.string.AlertTitle_Warning)
                .setNegativeButton(R.string.AlertButton_OK, this::onWarningOk);

        if (phoneNumber != null && phoneNumber.length() > 0) {
            builder.setPositiveButton(ContextUtils.isTablet() ? R.string.contact_us
                    : R.string.call_us, this::onWarningPositive);
        }

        return builder.create();
    }

    /**
     * Closes the warning first, then asks for the phone dialog, so the two are not stacked.
     */
    private void onWarningPositive(DialogInterface dialogInterface, int i) {
        dismissDialog();
        requestDialog(DIALOG_PHONE);
    }

    /**
     * Declining sends no request; it only brings up the warning dialog.
     */
    private void onDeclineClicked(View v) {
        requestDialog(DIALOG_RDC_WARNING);
    }

    public final void checkCallPermissionAndCall() {
        // Does nothing when no number is configured or the device lacks telephony.
        String phone = ConfigReader.getConfig(FISpecificConfiguration.class).getPhone().getPhoneNumber();

        // make sure the device supports telephony
        if (!TextUtils.isEmpty(phone) && ContextUtils.hasTelephony()) {
            // The call goes straight through if a request was already made or the permission is
            // held. Otherwise request code 5 is used, and it must match
            // onRequestPermissionsResult.
            if (PermissionHelper.isRequestPending()
                    || !PermissionHelper.needsPermission(this.getContext(), Manifest.permission.CALL_PHONE)) {
                callPhoneNumber();
            } else {
                PermissionHelper.requestPermission(this, Manifest.permission.CALL_PHONE, 5);
            }
        }
    }

    /**
     * Re-reads the configured number instead of taking a parameter, so the dialog path and the
     * permission-result path dial the same number.
     */
    public final void callPhoneNumber() {
        String phone = ConfigReader.getConfig(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        Utils.callPhone(phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5) {
            // The pending flag is cleared before the grant is checked so that a later
            // checkCallPermissionAndCall evaluates the permission again instead of dialling
            // straight through.
            PermissionHelper.setRequestPending(false);
            if (PermissionHelper.isGranted(grantResults)) {
                callPhoneNumber();
            } else {
                // Permission denied -- show message
                PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
            }
        }
    }

    private void onPhoneDialogCall(DialogInterface dialogInterface, int i) {
        dismissDialog();
        checkCallPermissionAndCall();
    }

    private void onPhoneDialogCancel(DialogInterface dialogInterface, int i) {
        dismissDialog();
    }

    private void onPhoneDialogOk(DialogInterface dialogInterface, int i) {
        dismissDialog();
    }

    private void onWarningOk(DialogInterface dialog, int id) {
        dismissDialog();
    }

    /**
     * Sets the accept request type first so that the response is read from the accept container.
     * The username is sent as the session id.
     */
    private void onAcceptClicked(View v) {
        requestType = REQUEST_ACCEPT_RDC_REGISTRATION;
        RDCAcceptRegistrationInfoObj infoObj = new RDCAcceptRegistrationInfoObj();
        infoObj.setRDCSessionId(AppSession.getInstance().getUsername());
        startLoadingRequest(infoObj);
    }

    /**
     * Reads back the five values written by onSaveInstanceState. A missing key yields 0 or false.
     */
    public void restoreState6(@NonNull Bundle savedInstanceState) {
        layoutState = savedInstanceState.getInt(KEY_CURRENT_LAYOUT);
        requestType = savedInstanceState.getInt(KEY_CURRENT_REQUEST_TYPE);
        userRegistered = savedInstanceState.getBoolean(KEY_IS_USER_REGISTERED);
        errorResponseReceived = savedInstanceState.getBoolean(KEY_IS_ERROR_RESPONSE_RECEIVED);
        tocAccepted = savedInstanceState.getBoolean(KEY_IS_USER_TOC_ACCEPTED);
    }

    /**
     * After a registration request, a non-empty library value sets the front prompt: "MANUAL" in
     * any case turns it off and anything else turns it on. Any other request type reads the accept
     * container and marks the terms as accepted. Statuses are mapped as follows: OK to registered,
     * NOT_REGISTERED to not registered, PENDING and DISABLED to pending, and ERROR to open when
     * TIN is enabled or else pending. An unrecognised status leaves layoutState unchanged. A
     * missing container sets state 0, which shows no pane.
     */
    public final void loadRegistrationStatus() {
        if (requestType == REQUEST_RDC_REGISTRATION) {

            RDCRegistrationDataContainer registrationDataContainer =
                    (RDCRegistrationDataContainer) AppSession.getInstance()
                            .getDataContainer(RDCRegistrationDataContainer.class.getName());

            acceptContainer = registrationDataContainer;

            if (registrationDataContainer != null
                    && registrationDataContainer.getLibrary() != null
                    && registrationDataContainer.getLibrary().length() > 0) {
                String library = registrationDataContainer.getLibrary();
                setFrontPromptShown(!library.equalsIgnoreCase("MANUAL"));
            }
        } else {
            acceptContainer =
                    (RDCAcceptRegistrationDataContainer) AppSession.getInstance()
                            .getDataContainer(RDCAcceptRegistrationDataContainer.class.getName());
            tocAccepted = true;
        }
        if (acceptContainer != null) {
            // The literal comes first so that a null status simply matches no branch.
            if ("OK"
                    .equalsIgnoreCase(acceptContainer.getRegistrationStatus())) {
                layoutState = LAYOUT_STATE_REGISTERED;
            } else if ("NOT_REGISTERED"
                    .equalsIgnoreCase(acceptContainer.getRegistrationStatus())) {
                layoutState = LAYOUT_STATE_NOT_REGISTERED;
            } else if ("PENDING"
                    .equalsIgnoreCase(acceptContainer.getRegistrationStatus())) {
                layoutState = LAYOUT_STATE_PENDING;
            } else if ("DISABLED"
                    .equalsIgnoreCase(acceptContainer.getRegistrationStatus())) {
                layoutState = LAYOUT_STATE_PENDING;
            } else if ("ERROR"
                    .equalsIgnoreCase(acceptContainer.getRegistrationStatus())) {
                layoutState = AppSession.getInstance().isTinEnabled() ? LAYOUT_STATE_OPEN : LAYOUT_STATE_PENDING;
            }
        } else {
            setFrontPromptShown(true);
            layoutState = 0;
        }
        updateVisibleLayout();
        // Has an effect only when an error was received and the state is no-data.
        showErrorLayout();
    }

    /**
     * Hides all three panes first so that at most one is visible. The registered and open states
     * leave this screen altogether. The open state forwards the container's XHTML as the error
     * text.
     */
    public final void updateVisibleLayout() {
        errorLayout.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.GONE);
        notRegisteredLayout.setVisibility(View.GONE);

        switch (layoutState) {
            case LAYOUT_STATE_NO_DATA:
                showErrorLayout();
                break;
            case LAYOUT_STATE_NOT_REGISTERED:
                showAcceptLayout();
                break;
            case LAYOUT_STATE_PENDING:
                showWebViewLayout();
                break;
            case LAYOUT_STATE_REGISTERED:
                openDepositCheckActivity(null);
                break;
            case LAYOUT_STATE_OPEN:
                openDepositCheckActivity(acceptContainer.getXHTML());
                break;
        }
    }

    /**
     * Uses the modern deposit activity when RdcUtils reports the device as supported, and the
     * older one otherwise. It copies KEY_SHOW_HISTORY from the host intent and the
     * bottom-navigation flag from the activity intent, and adds the error only when LabelResolver
     * accepts it. Afterwards it finishes the host so that back does not return here.
     */
    public final void openDepositCheckActivity(String errorMessage) {
        Intent changeIntent;

        Intent returnIntent = requireActivity().getIntent();
        boolean isBottomNavigationMenuItem = false;
        if (returnIntent != null) {
            isBottomNavigationMenuItem = returnIntent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        }

        if (RdcUtils.isDeviceSupported()) {
            changeIntent = new Intent(getActivity(), EnsentaModernUIDepositCheckActivity.class);
        } else {
            changeIntent = new Intent(getActivity(), DepositCheckActivity.class);
        }

        changeIntent.putExtra("KEY_SHOW_HISTORY", getHostIntent().getBooleanExtra("KEY_SHOW_HISTORY", false));
        // REORDER_TO_FRONT brings an existing instance of the target activity forward rather than
        // stacking a new one; SINGLE_TOP avoids a duplicate at the top.
        changeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (LabelResolver.isPresent(errorMessage)) {
            changeIntent.putExtra("KEY_RDC_ERROR", errorMessage);
        }

        if (isBottomNavigationMenuItem) {
            changeIntent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", isBottomNavigationMenuItem);
        }

        startActivity(changeIntent);
        finishHost();
    }

    /**
     * The "base64" encoding argument means the container's XHTML must already be Base64-encoded.
     * Decline only warns; accept sends the accept request.
     */
    public final void showAcceptLayout() {
        // Don't move forward if the required data isn't present,
        // regardless of the state
        if (acceptContainer == null) {
            return;
        }

        notRegisteredLayout.setVisibility(View.VISIBLE);
        WebView webView = (WebView) findViewFromAny(R.id.ifs_webview1);
        webView.loadData(acceptContainer.getXHTML(), "text/html; charset=utf-8", "base64");
        Button declineButton = (Button) findViewFromAny(R.id.Btn_decline);
        declineButton.setOnClickListener(this::onDeclineClicked);
        Button acceptButton = (Button) findViewFromAny(R.id.Btn_accept);
        acceptButton.setBackgroundColor(BrandingColors.getButtonColor());
        acceptButton.setOnClickListener(this::onAcceptClicked);
    }

    /**
     * Uses the same Base64 XHTML as the accept pane, but in the pending pane's own WebView.
     */
    public final void showWebViewLayout() {
        // Don't move forward if the required data isn't present,
        // regardless of the state
        if (acceptContainer == null) {
            return;
        }

        webViewLayout.setVisibility(View.VISIBLE);
        WebView webView = (WebView) findViewFromAny(R.id.ifs_webview);
        webView.loadData(acceptContainer.getXHTML(), "text/html; charset=utf-8", "base64");
    }

    public final void showErrorLayout() {
        if (errorResponseReceived && layoutState == LAYOUT_STATE_NO_DATA) {
            errorLayout.setVisibility(View.VISIBLE);
            TextView errorTextView1 = (TextView) findViewFromAny(R.id.no_data_line_1);
            TextView errorTextView2 = (TextView) findViewFromAny(R.id.no_data_line_2);
            errorTextView1.setText(Utils.getStringOrNull(R.string.no_data_try_again_title));
            errorTextView2.setText(Utils.getStringOrNull(R.string.no_data_network_error));
        }
    }

    @Override
    public void handleErrorMessage(@NonNull Message message) {
        // For error code 2008 it switches to the no-data state (the boolean result is ignored) and
        // dismisses the current dialog. Every message then still reaches the superclass.
        if (message.arg1 == 2008) {
            canShowErrorDialog();
            dismissDialog();
        }
        super.handleErrorMessage(message);
    }

    @Override
    public boolean canShowErrorDialog() {
        requestType = -1;
        errorResponseReceived = true;
        layoutState = LAYOUT_STATE_NO_DATA;
        updateVisibleLayout();
        return true;
    }

    @Override
    public void clearSessionAndRestart() {
        onInitData();
        super.clearSessionAndRestart();
    }

    @Override
    public void onNotificationPending() {
        SharedPrefsHelper.putBoolean("updateAcc", false);
        loadRegistrationStatus();
        requestType = -1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VertifyHardErrors.loadUserErrorMessages(getAppContext());
        initViews();

        if (savedInstanceState == null) {
            if (getHostIntent().hasExtra("KEY_USER_REGISTERED")
                    && getHostIntent().getBooleanExtra("KEY_USER_REGISTERED", false)) {
                layoutState = LAYOUT_STATE_REGISTERED;
            } else {
                requestType = REQUEST_RDC_REGISTRATION;
                RDCRegistrationInfoObj infoObj = new RDCRegistrationInfoObj();
                startLoadingRequest(infoObj);
            }
        } else {
            restoreState6(savedInstanceState);

            // On recreation the container is not in the bundle, so it is re-read from the session.
            // Before the terms are accepted the registration container is used, and after that the
            // accept container.
            if (userRegistered) {
                layoutState = LAYOUT_STATE_REGISTERED;
            } else if (!tocAccepted) {
                acceptContainer =
                        (RDCRegistrationDataContainer) AppSession.getInstance()
                                .getDataContainer(RDCRegistrationDataContainer.class.getName());
            } else {
                acceptContainer =
                        (RDCAcceptRegistrationDataContainer) AppSession.getInstance()
                                .getDataContainer(
                                        RDCAcceptRegistrationDataContainer.class.getName());
            }
        }
        // A received error always overrides any restored or chosen state with no-data.
        if (errorResponseReceived) {
            layoutState = LAYOUT_STATE_NO_DATA;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same device test as openDepositCheckActivity, so the layout style matches the
        // deposit activity that follows.
        if (RdcUtils.isDeviceSupported()) {
            fragmentView =
                    inflater.inflate(
                            R.layout.ensenta_modern_ui_rdc_getstarted_empty_layout, container,
                            false);
        } else {
            fragmentView =
                    inflater.inflate(R.layout.rdc_getstarted_empty_layout, container, false);
        }
        return fragmentView;
    }

    /**
     * Requests dialog id 0, which createDialogFor passes to the superclass. It then caches the
     * three panes and hides them. This must run before updateVisibleLayout, which dereferences
     * these fields.
     */
    public final void initViews() {
        requestDialog(0);
        notRegisteredLayout = findViewFromAny(R.id.notregisteredlayout);
        webViewLayout = findViewFromAny(R.id.webviewlayout);
        errorLayout = findViewFromAny(R.id.error_layout);
        errorLayout.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.GONE);
        notRegisteredLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // acceptContainer is not written here; onActivityCreated fetches it again from the
        // session.
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_LAYOUT, layoutState);
        outState.putInt(KEY_CURRENT_REQUEST_TYPE, requestType);
        outState.putBoolean(KEY_IS_USER_REGISTERED, userRegistered);
        outState.putBoolean(KEY_IS_ERROR_RESPONSE_RECEIVED, errorResponseReceived);
        outState.putBoolean(KEY_IS_USER_TOC_ACCEPTED, tocAccepted);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the layout every time the fragment starts. For a host that passed
        // KEY_USER_REGISTERED, this is where the forward to the deposit activity happens.
        updateVisibleLayout();
    }
}
