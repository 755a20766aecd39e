/*
 * Runs the server step of a mobile cash withdrawal after a QR scan. onStart builds an
 * MCWTransaction from the launching intent and the staged MobileCashUtils values and starts
 * MCWService, unless the shared DeviceInfo holds a non-IDLE state, which is replayed instead.
 * Progress events reach @Subscribe methods while the activity is registered with
 * Utils.getSharedCache(). They become Messages carrying an MCWServiceState ordinal and an optional
 * error name, which ServiceHandler applies to the wait and terminal fragments. Final states reveal
 * retry, save, cancel or logout buttons, and their dialogs lead back to accounts.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.fragment.app.Fragment;

import bus.AuthenticatingEvent;
import bus.InitiatingEvent;
import bus.TransactionCompleteEvent;
import bus.TransactionErrorEvent;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWTerminalFragment;
import com.banking.bankinglibrary.activities.fragment.MCWWaitFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MessageDialogFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.MCWService;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;
import com.squareup.otto.Subscribe;
import app.navigation2.Navigator;
import app.device.DeviceInfo;
import app.support.AccountsLauncher;
import app.support.MobileCashUtils;
import app.support.SharedPrefsHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * This activity hosts its initial fragment during authentication and the subsequent fragment
 * after a response has been received from the server. The {@link MCWService} is started with the
 * transaction information.
 */
public class MCWServiceActivity extends MCWServiceActivityBase {
    public Navigator dialogNavigator;
    public MCWTerminalFragment terminalFragment;
    public MCWWaitFragment waitFragment;
    /**
     * Created in onCreate. Every state change reaches the views through it.
     */
    public ServiceHandler serviceHandler;
    public boolean dialogOpen;
    public final MobileCashUtils mcwSession = new MobileCashUtils();
    public boolean busRegistered;
    public AppSession appSession;
    /**
     * False while a transaction is in progress. showErrorButtons and showCompleteButtons set it,
     * resetLayout clears it, and onKeyDown ignores back while it is false.
     */
    public boolean backButtonEnabled;

    /**
     * Decodes messages built by createStateMessage and createErrorMessage. It holds the activity
     * weakly, so a message that arrives after the activity is gone does nothing.
     */
    public static class ServiceHandler extends Handler {
        public WeakReference<MCWServiceActivity> activityRef;

        public ServiceHandler() {
        }

        public void setActivity(WeakReference<MCWServiceActivity> weakReference) {
            this.activityRef = weakReference;
        }

        @Override
        public void handleMessage(Message message) {
            MCWServiceActivity activity = this.activityRef.get();
            if (activity != null) {
                // arg1 holds the ordinal written by createStateMessage. For example, a message
                // built for RESULT_FAILED carries RESULT_FAILED.ordinal() and decodes back to
                // RESULT_FAILED here.
                MCWServiceState state = MCWServiceState.values()[message.arg1];
                switch (state) {
                    case FETCH_AUTH_TOKEN:
                        activity.showAuthenticating();
                        return;
                    case INITIATE_TRANSACTION:
                        activity.showInitiating();
                        return;
                    case RESULT_SUCCESS:
                        activity.showInitiated();
                        activity.showCompleteButtons();
                        return;
                    case RESULT_FAILED:
                        MCWError error = MCWError.MCW_UNKNOWN_ERROR;
                        // Without a KEY_ERROR string the error falls back to MCW_UNKNOWN_ERROR.
                        // The stored string comes from error.name(), so valueOf recovers the same
                        // constant.
                        if (message.getData() != null && message.getData().getString("KEY_ERROR") != null) {
                            error = MCWError.valueOf(message.getData().getString("KEY_ERROR"));
                        }
                        activity.showError(error);
                        activity.showErrorButtons(error);
                        return;
                    // Any other state, IDLE included, leaves the screen as it is.
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.MOBILE_CASH;
    }

    public void onDialogResult(int i) {
        finish();
    }

    @Override
    public void performLogout() {
        // The staged transaction is dropped on logout only after an initiate error, as defined by
        // isInitiateError.
        if (isInitiateError()) {
            this.mcwSession.clearStagedTransaction();
        }
        super.performLogout();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        int id = fragment.getId();
        // Caches the two fragments named in setContentViewWithFragments, by container id, for the
        // show methods.
        if (R.id.fragment_mobile_cash_wait == id) {
            this.waitFragment = (MCWWaitFragment) fragment;
        } else if (R.id.fragment_mobile_cash_terminal == id) {
            this.terminalFragment = (MCWTerminalFragment) fragment;
        }
    }

    @Subscribe
    public void onAuthenticating(AuthenticatingEvent event) {
        Utils.logDebug("MCWServiceActivity", "MCW authenticating.");
        // Bus callbacks go through the handler instead of touching views directly, and they are
        // dropped when no handler exists.
        if (this.serviceHandler != null) {
            this.serviceHandler.sendMessage(createStateMessage(MCWServiceState.FETCH_AUTH_TOKEN));
        }
    }

    @Subscribe
    public void onComplete(TransactionCompleteEvent event) {
        Utils.logDebug("MCWServiceActivity", "MCW transaction complete.");
        if (this.serviceHandler != null) {
            this.serviceHandler.sendMessage(createStateMessage(MCWServiceState.RESULT_SUCCESS));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Actions and back stay disabled until a result or an error arrives.
        actionBarHelper.setDisplayEnabled(false);
        this.backButtonEnabled = false;
        this.dialogOpen = false;
        this.busRegistered = false;
        this.appSession = AppSession.getInstance();
        setMenuVisibility(8);
        // Restores the dialog and back-button state. The transaction's own state is replayed later
        // by startTransaction.
        if (bundle != null) {
            this.dialogOpen = bundle.getBoolean("DIALOG_OPEN", false);
            this.backButtonEnabled = bundle.getBoolean("BACK_BUTTON_ENABLED", false);
        }
        // The handler must exist before onStart calls startTransaction, which may post to it at
        // once.
        this.serviceHandler = new ServiceHandler();
        this.serviceHandler.setActivity(new WeakReference<>(this));
        setContentViewWithFragments(R.layout.mcw_service_activity, new int[]{R.id.fragment_mobile_cash_wait, R.id.fragment_mobile_cash_terminal});
    }

    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent dialogConfirmationEvent) {
        this.dialogOpen = false;
        int code = dialogConfirmationEvent.code;
        // Code 2 (saved), code 3 (save failed) and code 4 (cancelled) come from this activity's
        // message dialogs and lead to accounts. Any other code only clears the flag.
        if (2 == code || 3 == code || 4 == code) {
            AccountsLauncher.openAccounts(this.dialogNavigator, this, null);
            finish();
        }
    }

    @Subscribe
    public void onError(TransactionErrorEvent event) {
        Utils.logDebug("MCWServiceActivity", "MCW error" + event.getError());
        if (this.serviceHandler != null) {
            this.serviceHandler.sendMessage(createErrorMessage(MCWServiceState.RESULT_FAILED, event.getError()));
        }
    }

    @Subscribe
    public void onInitiating(InitiatingEvent event) {
        Utils.logDebug("MCWServiceActivity", "MCW initiating.");
        if (this.serviceHandler != null) {
            this.serviceHandler.sendMessage(createStateMessage(MCWServiceState.INITIATE_TRANSACTION));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. It leaves for MCWActivity only once the buttons for a final
            // state are showing.
            if (this.backButtonEnabled) {
                startActivity(new Intent(this, MCWActivity.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    public void onMCWCancel(View view) {
        this.mcwSession.clearStagedTransaction();
        // Cancelling also forgets the stored interaction id, then confirms with code 4, which
        // onDialogConfirmationEvent routes to accounts.
        clearLastInteractionId();
        showMessageDialog(4, Utils.getStringOrNull(R.string.mcw_transaction_cancelled));
    }

    public void onMCWLogout(View view) {
        this.mcwSession.clearStagedTransaction();
        dismissFragments();
    }

    public void onMCWRepeat(View view) {
        MCWError error = this.appSession.getDeviceInfo().getError();
        // The error is read before DeviceInfo is reset to IDLE. The reset is what lets
        // startTransaction start MCWService again instead of replaying the failure.
        this.appSession.setDeviceInfo(new DeviceInfo(MCWServiceState.IDLE));
        // Errors that report it drop the stored interaction id before any retry.
        if (error.isClearInteractionIdOnTryAgain()) {
            clearLastInteractionId();
        }
        resetLayout();
        // TID mismatch and OAuth2 network errors retry in place. Unknown and bad-request errors
        // drop the staged withdrawal and return to MCWActivity. An initiate auth error returns to
        // scanning. Any other error only resets the layout.
        switch (error) {
            case MCW_TID_MISMATCH:
            case MCW_OAUTH2_NETWORK_ERROR:
                startTransaction();
                return;
            case MCW_UNKNOWN_ERROR:
            case MCW_INITIATE_BAD_REQUEST_ERROR:
                this.mcwSession.clearStagedTransaction();
                startActivity(new Intent(this, MCWActivity.class));
                finish();
                return;
            case MCW_INITIATE_AUTH_ERROR:
                startActivity(new Intent(this, MCWQRSetupActivity.class));
                finish();
                return;
            default:
                return;
        }
    }

    public void onMCWSave(View view) {
        // These two errors drop the stored interaction id before saving.
        if (isTidMismatchError() || isOAuth2NetworkError()) {
            clearLastInteractionId();
        }
        boolean saved = false;
        // Re-stages the current id and amount with 48 only when the staged transaction is valid.
        // An invalid transaction or a failed stage shows the failure dialog (code 3), and a
        // success shows the saved dialog (code 2).
        if (this.mcwSession.isStagedTransactionValid()) {
            String mcwId = this.mcwSession.getMcwId();
            float mcwAmount = this.mcwSession.getMcwAmount();
            saved = this.mcwSession.stageTransaction(mcwId, mcwAmount, 48);
        }
        if (saved) {
            showMessageDialog(2, Utils.getStringOrNull(R.string.mcw_transaction_saved));
        } else {
            showMessageDialog(3, Utils.getStringOrNull(R.string.mcw_transaction_save_failed));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("DIALOG_OPEN", this.dialogOpen);
        bundle.putBoolean("BACK_BUTTON_ENABLED", this.backButtonEnabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens before startTransaction so progress events have a receiver. The
        // busRegistered guard turns the later onResume call into a no-op.
        registerEventBus();
        // Clearing the flag makes the next scan timeout in MCWQRSetupActivity show the first retry
        // message again.
        this.mcwSession.clearScanTimeout();
        startTransaction();
    }

    public final void registerEventBus() {
        if (!this.busRegistered) {
            Utils.getSharedCache().register(this);
            this.busRegistered = true;
        }
    }

    public final void showInitiated() {
        this.waitFragment.hideWait();
        this.terminalFragment.showInitiatedLayout();
    }

    public final boolean isOAuth2NetworkError() {
        MCWError error = this.appSession.getDeviceInfo().getError();
        return error != null && error == MCWError.MCW_OAUTH2_NETWORK_ERROR;
    }

    public final void showErrorButtons(MCWError error) {
        actionBarHelper.setDisplayEnabled(true);
        this.backButtonEnabled = true;
        findViewById(R.id.terminal_layout).setVisibility(View.VISIBLE);
        // 0 and 8 are View.VISIBLE and View.GONE. Each action button follows the matching
        // permission reported by the MCWError.
        findViewById(R.id.mobile_cash_repeat).setVisibility(error.isTryAgainAllowed() ? 0 : 8);
        findViewById(R.id.mobile_cash_save).setVisibility(error.isSaveAllowed() ? 0 : 8);
        findViewById(R.id.mobile_cash_cancel).setVisibility(error.isCancelAllowed() ? 0 : 8);
        findViewById(R.id.mobile_cash_logout).setVisibility(!error.isLogoutAllowed() ? 8 : 0);
    }

    public final void announce(int resId) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService("accessibility");
        // The wait text is spoken from the drop-shadow view, and only when accessibility is
        // enabled.
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            findViewById(R.id.mobile_cash_drop_shadow).announceForAccessibility(Utils.getStringOrNull(resId));
        }
    }

    public final void unregisterEventBus() {
        if (this.busRegistered) {
            this.busRegistered = false;
            Utils.getSharedCache().unregister(this);
        }
    }

    /**
     * Returns the screen to its in-progress look, matching onCreate: every action button hidden,
     * the action bar disabled and back ignored.
     */
    public final void resetLayout() {
        findViewById(R.id.terminal_layout).setVisibility(View.GONE);
        actionBarHelper.setDisplayEnabled(false);
        setMenuVisibility(8);
        findViewById(R.id.mobile_cash_repeat).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_save).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_cancel).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_logout).setVisibility(View.GONE);
        this.backButtonEnabled = false;
    }

    public final boolean isTidMismatchError() {
        MCWError error = this.appSession.getDeviceInfo().getError();
        return error != null && error == MCWError.MCW_TID_MISMATCH;
    }

    public final boolean isInitiateError() {
        MCWError error = this.appSession.getDeviceInfo().getError();
        // These three errors count as initiate errors, which is the case where performLogout drops
        // the staged transaction.
        return error != null && (error == MCWError.MCW_UNKNOWN_ERROR || error == MCWError.MCW_INITIATE_BAD_REQUEST_ERROR || error == MCWError.MCW_INTERACTION_NETWORK_ERROR);
    }

    public final void showMessageDialog(int code, String str) {
        // Only one message dialog is shown at a time. onDialogConfirmationEvent clears the flag,
        // and onSaveInstanceState keeps it across recreation.
        if (!this.dialogOpen) {
            this.dialogOpen = true;
            MessageDialogFragment.MessageDialogBuilder messageDialogBuilder = new MessageDialogFragment.MessageDialogBuilder(str);
            messageDialogBuilder.setPositiveButton(Utils.getStringOrNull(R.string.mcw_ok_dialog_btn), new DialogConfirmationEvent(code)).build().show(getSupportFragmentManager(), getClass().getName());
        }
    }

    public final void showError(MCWError error) {
        MCWWaitFragment waitFragment = this.waitFragment;
        if (waitFragment != null) {
            waitFragment.hideWait();
        }
        MCWTerminalFragment terminalFragment = this.terminalFragment;
        if (terminalFragment != null) {
            terminalFragment.showError(error);
        }
    }

    public final void startTransaction() {
        DeviceInfo deviceInfo = this.appSession.getDeviceInfo();
        MCWServiceState state = deviceInfo.getState();
        // IDLE means no transaction has run since the state was last reset, by
        // MCWQRSetupActivity.onCreate or onMCWRepeat, so a new one is sent to MCWService.
        if (state == MCWServiceState.IDLE) {
            MCWTransaction transaction = buildTransaction();
            Intent intent = new Intent(this, MCWService.class);
            intent.putExtra("mcwTransactionKey", transaction);
            startService(intent);
            return;
        }
        // Any other state is replayed to rebuild the screen, for example after recreation. A
        // failure keeps its error name when one is stored.
        if (state == MCWServiceState.RESULT_FAILED) {
            Message message = deviceInfo.getError() != null ? createErrorMessage(state, deviceInfo.getError()) : createStateMessage(deviceInfo.getState());
            this.serviceHandler.sendMessage(message);
            return;
        }
        Message message = createStateMessage(state);
        this.serviceHandler.sendMessage(message);
    }

    public final void showCompleteButtons() {
        actionBarHelper.setDisplayEnabled(true);
        this.backButtonEnabled = true;
        findViewById(R.id.terminal_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.mobile_cash_logout).setVisibility(View.VISIBLE);
        findViewById(R.id.mobile_cash_repeat).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_save).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_cancel).setVisibility(View.GONE);
    }

    public final void showAuthenticating() {
        this.waitFragment.showAuthenticating();
        announce(R.string.mcw_please_wait_authenticate);
        this.terminalFragment.hideLayouts();
    }

    /**
     * Encodes the state as its ordinal in arg1, which ServiceHandler turns back into a state with
     * values()[arg1].
     */
    public final Message createStateMessage(MCWServiceState state) {
        Message message = new Message();
        message.arg1 = state.ordinal();
        return message;
    }

    public final void clearLastInteractionId() {
        SharedPrefsHelper.remove("LastUsedInteractionId");
    }

    public final void showInitiating() {
        this.waitFragment.showInitiating();
        announce(R.string.mcw_please_wait_initiate);
        this.terminalFragment.hideLayouts();
    }

    public final Message createErrorMessage(MCWServiceState state, MCWError error) {
        Message message = createStateMessage(state);
        Bundle bundle = new Bundle();
        // Stored by name so that ServiceHandler can rebuild the error with MCWError.valueOf.
        bundle.putString("KEY_ERROR", error.name());
        message.setData(bundle);
        return message;
    }

    public final MCWTransaction buildTransaction() {
        String interactionId;
        // Locale is fixed to US and currency to USD. interactionId and atmId stay null when the
        // intent or the extra is missing.
        Locale locale = Locale.US;
        String atmId = null;
        Intent intent = getIntent();
        if (intent != null) {
            interactionId = intent.getStringExtra("interactionId");
        } else {
            interactionId = null;
        }
        if (intent != null) {
            atmId = intent.getStringExtra("atmId");
        }
        boolean printReceiptPreference = this.mcwSession.getPrintReceiptPreference();
        String mcwId = this.mcwSession.getMcwId();
        float mcwAmount = this.mcwSession.getMcwAmount();
        return new MCWTransaction(interactionId, atmId, mcwId, mcwAmount, "USD", printReceiptPreference, locale);
    }
}
