/*
 * Shows a switch that turns the quick balance feature on or off, and keeps it matched to flags
 * stored in SharedPreferences. A tap goes to switchClickListener. Based on the session, the config
 * flag, the stored enabled id and the stored token, it shows one of four dialogs by numeric id,
 * starts a token fetch, or finishes enabling at once. The fragment registers itself as
 * TokenListener in onActivityCreated, so the fetch result comes back through onTokenStatus. Every
 * enable or disable path writes "is_quickbalance_on" before calling updateSwitchState, so the
 * switch shows the saved value and not just the tap.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.bridge.ConfigReader;
import app.support.ContextUtils;
import app.support.SharedPrefsHelper;

import tracking.AnalyticsTracker;

/**
 * Fragment controlling user's quick balance settings.
 */
public class QuickBalanceSettingsFragment extends BaseBankingFragment
        implements QuickBalanceHelper.TokenListener {
    /**
     * Assigned only in onActivityCreated. The click listener and updateSwitchState read it without
     * a null check, so they must not run before that.
     */
    public SwitchMaterial qbSwitch;

    public final View.OnClickListener switchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A switch toggles itself before onClick fires, so isChecked here is the state the
            // user just asked for. With no session, turning on shows dialog 8001 (login required)
            // and turning off shows dialog 8002 (disable confirmation).
            if (!isLoggedIn()){
                if (qbSwitch.isChecked()) {
                    showDialogWithCaller(8001);
                } else {
                    Utils.logDebug("QuickBalanceSettingsFragment","Not logged in but mQBSwitch is checked..");
                    showDialogWithCaller(8002);
                }
            }else {
                if (qbSwitch.isChecked()) {
                    // When logged in and turning on: if the feature is off in config, dialog 8004
                    // is shown. If a stored enabled id belongs to the current user, the saved
                    // token is reused, or a new one is fetched if none is saved. If the id belongs
                    // to someone else, dialog 8005 asks first. With no stored id, a fetch starts
                    // directly.
                    if (!QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled()) {
                        showDialogWithCaller(8004);
                    } else if (SharedPrefsHelper.contains("qb_enabled_id")) {
                        if (QuickBalanceHelper.getInstance().isCurrentUserEnabled()) {
                            if (!SharedPrefsHelper.contains("qb_oauth_token")) {
                                startAuthFlow();
                            } else {
                                // A token is already stored, so enabling finishes right away with
                                // no loading dialog and no token request.
                                sendWidgetUpdateBroadcast();
                                completeQuickBalanceEnable();
                            }
                        } else {
                            showDialogWithCaller(8005);
                        }
                    } else {
                        startAuthFlow();
                    }
                } else {
                    // When turning off: the enabled user is disabled directly, which keeps the id
                    // and token if wear permission is set. Any other user is sent to dialog 8002,
                    // which clears everything.
                    if (QuickBalanceHelper.getInstance().isCurrentUserEnabled()) {
                        disableQuickBalance();
                    } else {
                        showDialogWithCaller(8002);
                    }
                }
            }

        }
    };

    public static boolean isLoggedIn() {
        return BaseBankingFragment.isSessionActive();
    }
    /**
     * Generates a dialog for when the user wants to disable quick balance contribution.
     * @return Dialog for display
     */
    public final Dialog createDisableDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
        ad.setMessage(Utils.getStringOrNull(R.string.disable_qb_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        disableQuickBalanceFully();
                    }

                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateSwitchState();
                    }

                });
        Dialog dialog = ad.create();
        // This dialog and the others below can't be dismissed by back or an outside tap, so a
        // button must be chosen. Each button either resyncs the switch from preferences or changes
        // the stored state, so the switch is not left showing a toggle that was never saved.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public final Dialog createDisableForOthersDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
        ad.setMessage(Utils.getStringOrNull(R.string.disable_qb_for_others_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // startAuthFlow stores the current user as the enabled id, replacing the
                        // other user's id. The wear permission flag is then set to false.
                        startAuthFlow();
                        SharedPrefsHelper.putBoolean("isWearPermissionEnabled", false);
                    }

                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateSwitchState();
                    }

                });
        Dialog dialog = ad.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    /**
     * Generates a dialog for when the user wants to enable quick balance without being logged
     * in.
     * @return Dialog for display
     */
    public final Dialog createLoginRequiredDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
        ad.setTitle(R.string.keyword_sorry).setMessage(Utils.getStringOrNull(R.string
                        .login_to_enable_qb_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The switch is unchecked directly and no preference is written. The login
                        // screen is then opened and the host is finished, so this screen is not
                        // left behind.
                        qbSwitch.setChecked(false);
                        dialog.dismiss();
                        startActivity(new Intent(context, LoginActivity.class));
                        finishHost();
                    }

                });
        Dialog dialog = ad.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Creates a dialog to show when the user enables the QB feature when it is disabled.
     * @return Dialog to display to the user
     */
    public final Dialog createFeatureDisabledDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
        ad.setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry));
        ad.setMessage(Utils.getStringOrNull(R.string.qb_feature_disabled_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateSwitchState();
                    }

                });
        Dialog dialog = ad.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Turns quick balance off; the enabled id and token are only cleared when wear permission
     * is not enabled.
     */
    public final void disableQuickBalance() {
        // A missing key counts as false. The enabled id and token are kept only when
        // "isWearPermissionEnabled" is stored as true. The on flag is cleared in every case.
        if (!SharedPrefsHelper.contains("isWearPermissionEnabled") ||
                !SharedPrefsHelper.getBoolean("isWearPermissionEnabled")) {
            QuickBalanceHelper.getInstance().clearEnabledId();
            SharedPrefsHelper.remove("qb_oauth_token");
        }
        SharedPrefsHelper.putBoolean("is_quickbalance_on", false);
        updateSwitchState();
        sendWidgetUpdateBroadcast();
    }

    /**
     * Disables quick balance fully.
     */
    public final void disableQuickBalanceFully() {
        // Unlike disableQuickBalance, this clears the id and token whatever the wear flag says,
        // and also resets that flag.
        QuickBalanceHelper.getInstance().clearEnabledId();
        SharedPrefsHelper.remove("qb_oauth_token");
        SharedPrefsHelper.putBoolean("is_quickbalance_on", false);
        updateSwitchState();
        SharedPrefsHelper.putBoolean("isWearPermissionEnabled", false);
        sendWidgetUpdateBroadcast();
    }

    /**
     * Method to call when quick balance widget is complete
     */
    public final void completeQuickBalanceEnable() {
        QuickBalanceHelper.getInstance().saveRegDdState();
        AnalyticsTracker.trackEvent(IfsAppEvent.QUICK_BALANCE_ENABLE_SUCCESS);
        // At this point, save settings for enabling
        SharedPrefsHelper.putBoolean("is_quickbalance_on", true);
        updateSwitchState();
    }

    /**
     * Starts the oauth + config flow.
     */
    public final void startAuthFlow() {
        // The loading dialog stays up until onTokenStatus dismisses it. The enabled id is saved
        // before the request and is not removed when the request fails.
        showDialogWithCaller(LOADING_DIALOG_ID);

        QuickBalanceHelper.getInstance().saveEnabledId();

        // Attempt to get the token
        QuickBalanceHelper.getInstance().fetchAuthToken();
    }

    /**
     * Sends a widget update broadcast.
     */
    public final void sendWidgetUpdateBroadcast(){
        Context c = getActivity();
        // An explicit intent aimed at the widget provider with its update action, so the widget
        // redraws from the new preferences.
        Intent widgetUpdateIntent = new Intent(c, QuickBalanceWidgetProvider.class);
        widgetUpdateIntent.setAction("com.banking.bankinglibrary.widget.action.UPDATE");
        c.sendBroadcast(widgetUpdateIntent);
    }

    /**
     * Updates the switch state depending on the settings in SharedPreferences.
     */
    public final void updateSwitchState(){
        // If the key is absent this defaults to false, so a fresh install shows the switch off.
        if(SharedPrefsHelper.getBooleanOrDefault(
                "is_quickbalance_on", false)){
            qbSwitch.setChecked(true);
        } else{
            qbSwitch.setChecked(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestDialog(0);
        // The view must be looked up before the listener is attached and before updateSwitchState
        // runs, since both use qbSwitch.
        qbSwitch = (SwitchMaterial)findViewFromAny(R.id.btn_qb_switch);
        qbSwitch.setOnClickListener(switchClickListener);

        // Token results from QuickBalanceHelper come back to onTokenStatus on this fragment.
        QuickBalanceHelper.getInstance().setTokenListener(this);
        updateSwitchState();

        // Dynamically populate disclaimer text
        FISpecificConfiguration config =
                ConfigReader.getConfig(FISpecificConfiguration.class);
        String disclaimerText;
        // The assignment happens inside the condition. The layout's own disclaimer text is
        // replaced only when a config exists and its label is neither null nor empty.
        if (config != null
                && (disclaimerText = config.getQuickBalance().getQuickBalanceDisclaimer()
                .getQBDisclaimerLabel().getString()) != null
                && !disclaimerText.isEmpty()) {
            ((TextView)findViewFromAny(R.id.qb_disclaimer)).setText(disclaimerText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup theContainer,
                             Bundle savedInstanceState) {
        // The view is inflated with no parent and kept in fragmentView for later lookups.
        return fragmentView = inflateWithFactory(inflater)
                .inflate(R.layout.qb_settings_layout, null);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Dialog createDialogFor(int dialogId) {
        // These are the ids that switchClickListener passes to showDialogWithCaller. Any other id,
        // such as LOADING_DIALOG_ID, goes to the superclass.
        switch (dialogId) {
            case 8002:
                return createDisableDialog();
            case 8001:
                return createLoginRequiredDialog();
            case 8004:
                return createFeatureDisabledDialog();
            case 8005:
                return createDisableForOthersDialog();
        }

        return super.createDialogFor(dialogId);
    }

    @Override
    public void onTokenStatus(int status) {
        // Closes the loading dialog that startAuthFlow opened, whatever the status.
        dismissDialog();
        // Only success (0) completes enabling and refreshes the widget; otherwise the switch is
        // resynced with the stored state.
        if (status == 0) {
            completeQuickBalanceEnable();
        } else {
            updateSwitchState();
        }
        // The widget is refreshed only on success, after the on flag has been saved, so it reads
        // the new state.
        if (status == 0) {
                Utils.logDebug("QuickBalanceSettingsFragment", "onAuth2TokenResponse - Success!");
            sendWidgetUpdateBroadcast();
        }

        // Status 1 is only logged. Any other non-zero status just resyncs the switch through the
        // branch above.
        if (status == 1) {
            Utils.logDebug("QuickBalanceSettingsFragment", "onAuth2TokenResponse - Failure!");
        }
    }

    @Override
    public boolean handleKeyEvent(int viewId, KeyEvent event) {
        // Back is consumed here: the host is finished rather than letting the superclass handle
        // the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return true;
        }
        return super.handleKeyEvent(viewId, event);
    }
}
