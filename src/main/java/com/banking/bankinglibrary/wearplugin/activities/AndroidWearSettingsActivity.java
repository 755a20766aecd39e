/*
 * Hosts the wear settings fragment and handles a Google Play services error code passed in its
 * launch intent. In onResume, an unhandled error code opens the resolution dialog with request
 * code 1001. intentHandled is set either when that request returns or when the dialog is
 * cancelled, and it is saved in the instance bundle so the dialog is not shown again after
 * recreation. onPause hands the activity to the shared session timeout manager and restarts its
 * timer. The options menu visibility depends on whether the session is logged in.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.google.android.gms.common.GoogleApiAvailability;

import app.data.AppSession;
import app.support.SessionTimeoutManager;

public class AndroidWearSettingsActivity extends IFSActivityController {
    /**
     * Shared session timeout singleton; the activity registers itself as its listener on pause.
     */
    public final SessionTimeoutManager wearManager = SessionTimeoutManager.getInstance();
    public boolean intentHandled;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 1001 is the request code given to getErrorDialog in onResume; its result only marks the
        // intent handled and is not passed to the superclass.
        if (requestCode == 1001) {
            setIntentHandled();
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitleResId(com.banking.bankinglibrary.R.string.android_wear_text);
        //main layout
        setContentViewWithFragments(com.banking.bankinglibrary.R.layout.activity_android_wear_settings, new int[]{com.banking.bankinglibrary.R.id.fragment_settings});
        // Defaults to false for a fresh start; a recreated activity restores the flag so the error
        // dialog does not reappear.
        intentHandled = false;
        if (savedInstanceState != null) {
            intentHandled = savedInstanceState.getBoolean("LOCAL_INTENT_HANDLED_KEY");
        }
        actionBarWrapper.setDisplayEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(actionBarWrapper.getMenuResId(), menu);
        AppSession appSess = AppSession.getInstance();
        if (!appSess.isLoggedIn()) {
            // unauthenticated menu
            setMenuVisibility(4);
        } else {
            // authenticated menu
            setMenuVisibility(0);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        wearManager.setListener(this);
        wearManager.resetElapsed();
        wearManager.restartTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // All three checks must pass: the intent exists, it has not been handled yet, and it
        // carries the error-code extra.
        if (intent != null && !intentHandled && intent.hasExtra("GOOGLE_PLAY_ERROR_CODE_KEY")) {
            // Check to see if this is a Google Play services error and display the resolution dialog.
            final int errorCode = intent.getIntExtra("GOOGLE_PLAY_ERROR_CODE_KEY", -1);
            // -1 is the fallback when the extra holds no int, so no dialog is shown in that case.
            if (-1 != errorCode) {
                final GooglePlayCancelListener listener = new GooglePlayCancelListener(this);
                final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                final Dialog errorDialog = googleApiAvailability.getErrorDialog(this, errorCode, 1001, listener);
                errorDialog.show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same key onCreate reads back.
        bundle.putBoolean("LOCAL_INTENT_HANDLED_KEY", intentHandled);
    }

    /**
     * Called from both the activity result path and the cancel listener, so either way of leaving
     * the dialog stops it from reappearing.
     */
    public final void setIntentHandled() {
        intentHandled = true;
    }

    // Marks the intent as handled when the Google Play services error dialog is cancelled.
    public class GooglePlayCancelListener implements DialogInterface.OnCancelListener {

        public AndroidWearSettingsActivity activity;

        public GooglePlayCancelListener(final AndroidWearSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(final DialogInterface dialog) {
            // The null check lets a listener built without an activity do nothing on cancel.
            if (null != this.activity) {
                this.activity.setIntentHandled();
            }
        }
    }
}
