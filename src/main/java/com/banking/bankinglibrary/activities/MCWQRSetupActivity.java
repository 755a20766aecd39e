/*
 * Drives the QR-code step of a mobile cash withdrawal. It launches MCWQRCodeCaptureActivity with
 * request code 31, hands a successful result on to MCWServiceActivity, and turns scan failures
 * into retry dialogs. A scan starts either from a ScanQrEvent or from confirming a retry dialog.
 * Both arrive on @Subscribe methods, which are live while the activity is registered with
 * Utils.getSharedCache() between onResume and onPause. The dialogOpen flag is saved across
 * recreation under LOCAL_DIALOG_OPEN and keeps showMessageDialog from stacking dialogs. The
 * receipt choice and the scan-timeout flag live in the MobileCashUtils instance.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import events.ReceiptToggleEvent;
import events.ScanQrEvent;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MessageDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;
import com.squareup.otto.Subscribe;
import app.navigation2.Navigator;
import app.device.DeviceInfo;
import app.support.AccountsLauncher;
import app.support.MobileCashUtils;
import tracking.AnalyticsTracker;

import java.lang.ref.WeakReference;

public class MCWQRSetupActivity extends MCWQRSetupBaseActivity {
    public Navigator dialogNavigator;
    public boolean busRegistered;
    public boolean dialogOpen;
    /**
     * Posts the accessibility prompt from onResume. It is created only in onCreate and dropped in
     * onPause, so the prompt is posted on the first resume after creation.
     */
    public QrSetupHandler qrSetupHandler;
    public final MobileCashUtils mcwSession = new MobileCashUtils();

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity alive. If the activity has been collected, the message does nothing.
     */
    public static class QrSetupHandler extends Handler {
        public WeakReference<MCWQRSetupActivity> activityRef;

        public QrSetupHandler() {
        }

        public void setActivity(WeakReference<MCWQRSetupActivity> weakReference) {
            this.activityRef = weakReference;
        }

        @Override
        public void handleMessage(Message message) {
            // setActivity must run before any message is handled, as onCreate does, or activityRef
            // is null here.
            MCWQRSetupActivity activity = this.activityRef.get();
            if (activity != null) {
                int what = message.what;
                // Only what == 100 is handled, and every other message is ignored.
                if (100 == what) {
                    activity.announceQrCodePrompt();
                }
            }
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.MOBILE_CASH;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Of the codes other than RESULT_OK only 11 is treated as a scan error and
        // every other code is ignored.
        if (resultCode != RESULT_OK) {
            if (resultCode == 11) {
                handleScanError(intent);
            }
        } else {
            // The scan result intent is reused, extras included, as the launch intent, so
            // MCWServiceActivity.buildTransaction reads interactionId and atmId from it. Finishing
            // takes the setup screen off the back stack.
            intent.setClass(this, MCWServiceActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Subscribe
    public void onBeginQRCodeScan(ScanQrEvent event) {
        // onActivityResult does not check request code 31, so every result from the capture
        // activity goes through the same branch.
        startActivityForResult(new Intent(this, MCWQRCodeCaptureActivity.class), 31);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setMenuVisibility(0);
        this.busRegistered = false;
        setContentViewWithFragments(R.layout.mcw_qr_setup_activity, new int[]{R.id.fragment_mobile_cash_qr_setup});
        this.dialogOpen = false;
        // Restores whether a message dialog was showing, so showMessageDialog still treats it as
        // open after recreation.
        if (bundle != null) {
            this.dialogOpen = bundle.getBoolean("LOCAL_DIALOG_OPEN", false);
        }
        // Resets the shared device state to IDLE. MCWServiceActivity.startTransaction needs that
        // state before it will start MCWService rather than replay an earlier state.
        AppSession.getInstance().setDeviceInfo(new DeviceInfo(MCWServiceState.IDLE));
        this.qrSetupHandler = new QrSetupHandler();
        this.qrSetupHandler.setActivity(new WeakReference<>(this));
    }

    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent dialogConfirmationEvent) {
        this.dialogOpen = false;
        int code = dialogConfirmationEvent.code;
        // Code 1 (duplicate-scan or timeout retry) and code 2 (camera-error retry) restart the
        // scan. Any other code goes to the accounts screen and finishes.
        if (code == 1 || code == 2) {
            startActivityForResult(new Intent(this, MCWQRCodeCaptureActivity.class), 31);
        } else {
            AccountsLauncher.openAccounts(this.dialogNavigator, this, null);
            finish();
        }
    }

    @Subscribe
    public void onDialogRejectionEvent(DialogRejectionEvent dialogRejectionEvent) {
        // Rejecting a retry dialog only clears the flag and stays on the setup screen.
        this.dialogOpen = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is always consumed and returns to MCWActivity rather than to the previous screen.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MCWActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    public void onMCWCancel(View view) {
        // Drops the staged withdrawal before showing the cancellation message. Confirming that
        // message then reaches onDialogConfirmationEvent.
        this.mcwSession.clearStagedTransaction();
        AnalyticsTracker.trackState(IfsAppState.MCW_AT_ATM_CANCELLED);
        showMessageDialog(Utils.getStringOrNull(R.string.mcw_transaction_cancelled));
    }

    @Override
    public void onPause() {
        // The busRegistered guard pairs each unregister with one register, so repeated pause and
        // resume never double-register.
        if (this.busRegistered) {
            this.busRegistered = false;
            Utils.getSharedCache().unregister(this);
        }
        if (this.qrSetupHandler != null) {
            this.qrSetupHandler = null;
        }
        super.onPause();
    }

    @Subscribe
    public void onPrintReceiptSwitchEvent(ReceiptToggleEvent event) {
        this.mcwSession.setPrintReceipt(event.isReceiptOn());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackState(IfsAppState.MCW_AT_ATM_OPENED);
        if (!this.busRegistered) {
            Utils.getSharedCache().register(this);
            this.busRegistered = true;
        }
        QrSetupHandler qrSetupHandler = this.qrSetupHandler;
        if (qrSetupHandler != null) {
            // message 100 triggers the accessibility announcement
            qrSetupHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("LOCAL_DIALOG_OPEN", this.dialogOpen);
    }

    /**
     * Speaks the prompt through the cancel button view, and only when accessibility is enabled.
     * QrSetupHandler calls it for message 100.
     */
    public final void announceQrCodePrompt() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService("accessibility");
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            findViewById(R.id.mobile_cash_cancel).announceForAccessibility(Utils.getStringOrNull(R.string.mcw_touch_for_qr_code));
        }
    }

    public final void showMessageDialog(String str) {
        // A call made while a dialog is tracked as open is dropped.
        if (!this.dialogOpen) {
            this.dialogOpen = true;
            MessageDialogFragment.MessageDialogBuilder messageDialogBuilder = new MessageDialogFragment.MessageDialogBuilder(str);
            messageDialogBuilder.setPositiveButton(Utils.getStringOrNull(R.string.mcw_ok_dialog_btn), new DialogConfirmationEvent()).build().show(getSupportFragmentManager());
        }
    }

    public final void showCameraErrorDialog() {
        String stringOrNull = Utils.getStringOrNull(R.string.mcw_qr_unread_title);
        String stringOrNull2 = Utils.getStringOrNull(R.string.mcw_try_again_btn);
        String stringOrNull3 = Utils.getStringOrNull(R.string.mcw_cancel_dialog_btn);
        showRetryDialog(stringOrNull, Utils.getStringOrNull(R.string.mcw_qr_camera_error), stringOrNull2, new DialogConfirmationEvent(2), stringOrNull3, new DialogRejectionEvent(2));
    }

    public final void showDuplicateQrCodeDialog() {
        showRetryDialog(Utils.getStringOrNull(R.string.mcw_duplicate_qr_code_title),
                Utils.getStringOrNull(R.string.mcw_duplicate_qr_code),
                Utils.getStringOrNull(R.string.mcw_try_again_btn), new DialogConfirmationEvent(1),
                Utils.getStringOrNull(R.string.mcw_cancel_dialog_btn), new DialogRejectionEvent(1));
    }

    public final void handleScanError(Intent intent) {
        // Extras are checked in order: duplicate scan, then timeout, then reader error. Only the
        // first match shows a dialog, and its extra is removed after being read. If none is
        // present, nothing is shown.
        if (intent.getBooleanExtra("DOUBLE_SCAN_ERROR_EVENT", false)) {
            intent.removeExtra("DOUBLE_SCAN_ERROR_EVENT");
            showDuplicateQrCodeDialog();
        } else if (intent.getBooleanExtra("LOCAL_TIMEOUT_EVENT", false)) {
            AnalyticsTracker.trackState(IfsAppState.MCW_QR_CODE_SCAN_TIMEOUT);
            intent.removeExtra("LOCAL_TIMEOUT_EVENT");
            showTimeoutDialog();
        } else if (!TextUtils.isEmpty(intent.getStringExtra("LOCAL_READER_ERROR_EVENT"))) {
            intent.removeExtra("LOCAL_READER_ERROR_EVENT");
            showCameraErrorDialog();
        }
    }

    public final void showRetryDialog(String str, String str2, String str3, DialogConfirmationEvent dialogConfirmationEvent, String str4, DialogRejectionEvent dialogRejectionEvent) {
        // Shown only when no message dialog is tracked as open. The caller's confirmation and
        // rejection events carry its code back to onDialogConfirmationEvent and
        // onDialogRejectionEvent.
        if (!this.dialogOpen) {
            new MessageDialogFragment.MessageDialogBuilder(str2).setTitle(str).setPositiveButton(str3, dialogConfirmationEvent).setNegativeButton(str4, dialogRejectionEvent).build().show(getSupportFragmentManager());
        }
    }

    public final void showTimeoutDialog() {
        String stringOrNull = Utils.getStringOrNull(R.string.mcw_qr_unread_title);
        String stringOrNull2 = Utils.getStringOrNull(R.string.mcw_try_again_btn);
        String stringOrNull3 = Utils.getStringOrNull(R.string.mcw_cancel_dialog_btn);
        String stringOrNull4;
        // On the first timeout the flag is unset, so it is set and the retry text is shown. A
        // later timeout while the flag is still set shows the second message.
        // MCWServiceActivity.onStart clears the flag.
        if (this.mcwSession.isScanTimedOut()) {
            stringOrNull4 = Utils.getStringOrNull(R.string.mcw_qr_timeout_second_msg);
        } else {
            this.mcwSession.setScanTimedOut(true);
            stringOrNull4 = Utils.getStringOrNull(R.string.mcw_qr_timeout_retry);
        }
        showRetryDialog(stringOrNull, stringOrNull4, stringOrNull2, new DialogConfirmationEvent(1), stringOrNull3, new DialogRejectionEvent(1));
    }
}
