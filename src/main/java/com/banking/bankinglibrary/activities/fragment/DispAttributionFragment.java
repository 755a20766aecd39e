/*
 * Checks Google Play services when the screen is created and, on failure, shows one error dialog
 * before sending the user on to the accounts screen or the login flow. onActivityCreated runs the
 * checks and picks a dialog id, and createDialogFor builds that dialog. Each way out (OK, cancel,
 * dismiss followed by onResume, back) ends in resumeAttribution. resumeAttribution launches the
 * next screen and finishes the host. When the client check passes, no dialog appears and the
 * screen stays until back is pressed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.BackStackActivity;
import com.google.android.gms.common.GoogleApiAvailability;

import app.support.AccountsLauncher;
import app.support.ContextUtils;

import app.data.AppSession;

import app.navigation2.Navigator;

import playservices.PlayServicesChecker;

public class DispAttributionFragment extends HiltDispAttributionBaseFragment {

    /**
     * Passed to AccountsLauncher when the session is active; this class does not assign it.
     */
    public Navigator attributionHelper;

    /**
     * Set when the Play services dialog is dismissed, so the next screen opens from onResume
     * instead of from inside the dismiss callback.
     */
    public boolean resumePending = false;

    public final class ResumeClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            resumeAttribution();
        }
    }

    /**
     * Maps dialog ids to dialogs. Ids 10 and 30 get the plain map-library alert. Ids 20, 40, 50
     * and 60 get the Play services error dialog for the current error code, or the plain alert
     * when that call returns null. Id 70 gets the invalid-service alert.
     */
    @Override
    public Dialog createDialogFor(int i) {
        switch (i) {
            case 10:
            case 30: {
                return createAlertDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_gmapv2);
            }
            case 20:
            case 40:
            case 50:
            case 60:
            {
                int errorCode = PlayServicesChecker.getErrorCode(context);
                // Request code for any resolution activity the Play services dialog starts.
                int requestCode = 10;

                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, requestCode);


                if (dialog != null) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            resumePending = true;
                        }
                    });
                    // Cancel resumes at once, without waiting for onResume.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            resumeAttribution();
                        }
                    });
                } else {
                    dialog = createAlertDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_gmapv2);
                }
                return dialog;
            }

            case 70: {
                return createAlertDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_google_service_invalid);
            }
            default:
                return super.createDialogFor(i);
        }
    }

    /**
     * The dialog is not cancelable, so its OK button, which resumes attribution, is the only way
     * to close it.
     */
    public Dialog createAlertDialog(int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getDialogContext(getActivity()));
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.okStatus, new ResumeClickListener());
        builder.setTitle(title);
        builder.setMessage(message);
        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!AppSession.getInstance().isLoggedIn()) {
            requestDialog(8);
        } else {
            requestDialog(0);
        }
        TextView attributionText = (TextView) findViewFromAny(R.id.attribution_text);
        boolean validGoogleClient = PlayServicesChecker.isGoogleClientValid(context);

        if (validGoogleClient) {
            attributionText.setText("deprecated");
        } else {
            // Dialogs are chosen only on first creation, not after recreation. The checks run in
            // order and the first failure wins: server, then error codes 1, 3, 2 and 9, then the
            // maps library. For example, an invalid server shows dialog 10 whatever the error code
            // is.
            if (savedInstanceState == null) {

                int errorCode = PlayServicesChecker.getErrorCode(context);
                boolean validGmapsLibrary = PlayServicesChecker.isGmapsLibraryValid(context);
                boolean validGoogleServer = PlayServicesChecker.isGoogleServerValid(context);


                if (!validGoogleServer) {
                    showDialogWithCaller(10);
                } else if (errorCode == 1) {
                    showDialogWithCaller(40);
                } else if (errorCode == 3) {
                    showDialogWithCaller(60);
                } else if (errorCode == 2) {
                  showDialogWithCaller(50);
                } else if (errorCode == 9) {
                    showDialogWithCaller(70);
                } else if (!validGmapsLibrary) {
                    showDialogWithCaller(20);
                } else if (!validGoogleClient) {
                    showDialogWithCaller(30);
                }
            }
        }
    }

    /**
     * Opens accounts when the session is active, otherwise the previous-or-login screen. Both need
     * intent extras; without extras nothing is launched, but the host is still finished.
     */
    public void resumeAttribution() {

        Bundle bundle = getActivity().getIntent().getExtras();

        if (BaseBankingFragment.isSessionActive() && bundle != null) {
            AccountsLauncher.openAccounts(attributionHelper, getActivity(), null);
            onInitData();
        } else if ((!BaseBankingFragment.isSessionActive()) && bundle != null) {
            startActivity(BackStackActivity.getPreviousOrLoginIntent(context));
            onInitData();
        }
        finishHost();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.disp_attribution_common, null);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag after resuming so a later onResume does not launch the next screen
        // again.
        if(resumePending) {
            resumeAttribution();
            resumePending = false;
        }
    }

    /**
     * Back moves on the same way the dialog buttons do.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            resumeAttribution();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }
}
