/*
 * Runs the push notification settings screen. The two layout fragments are captured in
 * onAttachFragment and then wired together in onCreate: the condition editor reports to the
 * settings fragment, and the settings fragment updates the editor. One AlertSubscriptionManager is
 * shared between them as their subscription state. Edit mode and the open-dialog flag survive
 * recreation in the saved Bundle next to that manager's own state. Errors reach the activity as
 * Handler messages: code 1 finishes it with the Play services error code, code 2 shows the
 * unavailable dialog, and that dialog's button finishes it with RESULT_OK.
 */
package com.banking.bankinglibrary.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import alerts.AlertSubscriptionManager;
import app.support.AlertDialogUtils;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PushNotificationConditionEditorFragment;
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import listeners.DialogCallback;

import java.lang.ref.WeakReference;

/**
 * Hosts the push notification settings and condition editor fragments and handles the Google Play services
 * check and the error dialogs on their behalf.
 */
public class PushNotificationActivity extends IFSActivityController implements DialogCallback {

    /**
     * Starts true in onCreate and is forced false when Play services are unavailable; the value
     * then deactivates the condition editor and is passed to setTinVisible on the settings
     * fragment.
     */
    public boolean editMode;
    /**
     * Set while the service-unavailable dialog is showing so repeated requests don't stack
     * dialogs; it is saved across recreation and cleared by the dialog's button.
     */
    public boolean dialogOpen;
    public PushNotificationConditionEditorFragment conditionEditorFragment;
    public PushNotificationSettingsFragment settingsFragment;
    /**
     * Created fresh in each onCreate and refilled from the saved Bundle when there is one. It is
     * handed to the settings fragment, then has its listeners detached and is dropped in
     * onDestroy.
     */
    public AlertSubscriptionManager fragmentState;
    /**
     * Null between onPause and onResume; checkPlayServices and showConfirmation post to it, so
     * they rely on being called while it is set.
     */
    public PushNotificationHandler handler;

    /**
     * Matches each attached fragment by its container id from the layout and keeps a typed
     * reference; onCreate wires the fragments only once both have been captured.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (R.id.fragment_push_notification_settings == fragment.getId()) {
            this.settingsFragment = (PushNotificationSettingsFragment) fragment;
        }else if (R.id.fragment_condition_editor == fragment.getId()) {
            this.conditionEditorFragment = (PushNotificationConditionEditorFragment) fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The wiring further down relies on onAttachFragment having captured both fragments by
        // then; if either is still null, the wiring is skipped.
        this.setContentViewWithFragments(R.layout.push_notification_activity, new int[]{
                R.id.fragment_push_notification_settings,
                R.id.fragment_condition_editor,
        });

        this.actionBarWrapper.setTitleResId(R.string.notifications_screen_title);
        this.setMenuVisibility(View.VISIBLE);
        this.dialogOpen = false;
        this.editMode = true;

        // Created before checkPlayServices runs, because that method posts to it on failure.
        if (null == this.handler) {
            this.handler = new PushNotificationHandler(this);
        }

        // Restore the local flags and the shared fragment state
        this.fragmentState = new AlertSubscriptionManager();
        // Saved values override the defaults just set. A recreated screen keeps its edit mode, and
        // a saved dialogOpen of true stops showServiceUnavailableDialog from opening a second
        // dialog.
        if (null != savedInstanceState) {
            this.editMode = savedInstanceState.getBoolean("LOCAL_EDIT_MODE");
            this.dialogOpen = savedInstanceState.getBoolean("LOCAL_DIALOG_OPEN");

            this.fragmentState.restoreState(savedInstanceState);
        }
        // Runs after the restore so an unavailable service overrides a saved edit mode of true;
        // the failure has also posted message 1, which finishes the activity with the error code.
        if (ConnectionResult.SUCCESS != this.checkPlayServices()) {
            this.editMode = false;
        }

        // The settings fragment gets the shared manager, pushes updates to the editor and routes
        // confirmation requests back here through DialogCallback.
        if (null != conditionEditorFragment && null != settingsFragment){
            this.conditionEditorFragment.setActive(this.editMode);
            this.conditionEditorFragment.setListener(this.settingsFragment);
            this.settingsFragment.setSubscriptionManager(this.fragmentState);
            this.settingsFragment.setUpdateListener(this.conditionEditorFragment);
            this.settingsFragment.setDialogCallback(this);
            this.settingsFragment.setTinVisible(this.editMode);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are detached before the manager is dropped so it stops notifying the
        // fragments; onSaveInstanceState checks for null because of this.
        if (null != this.fragmentState) {
            this.fragmentState.detachListeners();
            this.fragmentState = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // onResume creates a new handler. Messages already queued on the old one still arrive, and
        // its weak reference covers an activity that is gone by then.
        this.handler = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == this.handler) {
            this.handler = new PushNotificationHandler(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back under the same keys in onCreate.
        outState.putBoolean("LOCAL_EDIT_MODE", this.editMode);
        outState.putBoolean("LOCAL_DIALOG_OPEN", this.dialogOpen);

        if (null != this.fragmentState) {
            this.fragmentState.saveState(outState);
        }
    }

    //
    // UTILITIES
    //
    /**
     * Checks that Google Play services are available; if not, the error code is posted to the handler.
     *
     * @return the Google Play services availability result
     */
    public final int checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int googleAPIResult = googleApiAvailability.isGooglePlayServicesAvailable(this);

        // Any result other than SUCCESS posts message 1 with the result code in arg1; the code is
        // returned either way so onCreate can also switch off edit mode.
        if (ConnectionResult.SUCCESS != googleAPIResult) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = googleAPIResult;
            this.handler.sendMessage(msg);
        }

        return googleAPIResult;
    }
    /**
     * Finishes the activity with a Google Play services error code in the result.
     *
     * @param errorCode Google Play Services API error code
     */
    public final void finishWithErrorCode(int errorCode) {
        Intent result = new Intent();
        result.putExtra("GOOGLE_PLAY_ERROR_CODE_KEY", errorCode);
        // The caller receives result code 1001 and reads the Play services code from the
        // GOOGLE_PLAY_ERROR_CODE_KEY extra.
        this.setResult(1001, result);
        this.finish();
    }
    /**
     * Shows the service unavailable error dialog.
     */
    public final void showServiceUnavailableDialog() {
        // Skipped while a dialog is already showing; only the dialog's button or finishWithSuccess
        // clears the flag.
        if (!this.dialogOpen) {
            AlertDialogUtils.showAlert(this, R.string.error_dialog_title, R.string.notification_service_unavailable, new PushNotificationActivity.ErrorDialogClickListener(this));

            // Prevent the dialog from being shown multiple times if errors repeat
            this.dialogOpen = true;
        }
    }
    /**
     * Finishes the activity with a success result once the user has dismissed the dialog.
     */
    public final void finishWithSuccess() {
        this.dialogOpen = false;
        this.setResult(RESULT_OK);
        this.finish();
    }

    //
    // DIALOG CALLBACK
    //
    @Override
    public void showConfirmation(String title, String message) {
        // Title and message are ignored: posting message 2 makes the handler call
        // showServiceUnavailableDialog on the looper the handler was created on, which is the main
        // thread for one made in onCreate or onResume.
        Message msg = new Message();
        msg.what = 2;
        this.handler.sendMessage(msg);
    }
    @Override
    public void onDialogCancel() {
    }
    /**
     * Delivers error messages to the activity without keeping it alive.
     */
    public static class PushNotificationHandler extends Handler {

        /**
         * Weak so a queued message doesn't keep a finished activity in memory.
         */
        public final WeakReference<PushNotificationActivity> activityRef;

        public PushNotificationHandler(PushNotificationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be gone
            PushNotificationActivity activity = activityRef.get();
            // A message that arrives after the activity has been collected is dropped.
            if (null == activity) {
                return;
            }

            // what 1 carries a Play services result in arg1; what 2 has no payload, and other
            // values are ignored.
            if (1 == msg.what) {
                activity.finishWithErrorCode(msg.arg1);
            } else if (2 == msg.what) {
                activity.showServiceUnavailableDialog();
            }
        }
    }

    /**
     * Error dialog click listener that holds the activity weakly.
     */
    public static class ErrorDialogClickListener implements DialogInterface.OnClickListener {

        public final WeakReference<PushNotificationActivity> activityRef;

        public ErrorDialogClickListener(PushNotificationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The activity may already be gone
            PushNotificationActivity activity = this.activityRef.get();
            if (null == activity) {
                return;
            }

            // Cleared before finishing; finishWithSuccess also clears it and sets RESULT_OK.
            activity.dialogOpen = false;
            activity.finishWithSuccess();
        }
    }
}
