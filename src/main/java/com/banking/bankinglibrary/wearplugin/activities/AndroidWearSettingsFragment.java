/*
 * A settings screen with one switch that turns quick balance on a paired wear device on or off. A
 * tap runs the decision tree in switchClickListener, which uses session state, QuickBalanceHelper
 * flags and shared-preference keys. The tap leads to one of three outcomes: a dialog with id 8001,
 * 8002, 8004 or 8005 built by createDialogFor, a direct enable or disable, or linking. Linking
 * saves the user id and fetches a token, and the result comes back through onTokenStatus. Most
 * paths end in updateSwitchState, which sets the switch from the isWearPermissionEnabled
 * preference rather than trusting the tap. A receiver registered while the fragment is resumed
 * resyncs the switch when a peer-enable broadcast arrives.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.support.ContextUtils;
import app.support.SharedPrefsHelper;

import wear.sync.WearSessionHelper;

import tracking.AnalyticsTracker;

public class AndroidWearSettingsFragment extends BaseBankingFragment implements QuickBalanceHelper.TokenListener {
    /**
     * Created in onCreateView, registered in onResume and unregistered in onPause, so both must
     * exist before the first resume.
     */
    public PeerEnableReceiver peerEnableReceiver;
    public SwitchMaterial quickBalanceSwitch;
    public IntentFilter peerEnableFilter = null;

    /** OnClick listener for switch */
    public final View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The switch has already toggled when onClick runs, so isChecked gives the state the
            // user asked for. With no active session, turning off opens the disable dialog (8002)
            // and turning on opens the login-required dialog (8001).
            if (!isSessionActive()) {
                if (!quickBalanceSwitch.isChecked()) {
                    showDialogWithCaller(8002);
                } else {
                    showDialogWithCaller(8001);
                }
            } else {
                // Turning off disables directly when the current user is the enabled user;
                // otherwise it asks to disable for everyone (8002).
                if (!quickBalanceSwitch.isChecked()) {
                    if (QuickBalanceHelper.getInstance().isCurrentUserEnabled()) {
                        disableWearQuickBalance();
                    } else {
                        showDialogWithCaller(8002);
                    }
                } else if(!QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled()) {
                    showDialogWithCaller(8004);
                } else {
                    // A stored enabled id owned by the current user leads to linking when no token
                    // is stored, or to enabling at once when one is. An id owned by another user
                    // asks to take over (8005). No stored id always leads to linking.
                    if (SharedPrefsHelper.contains("qb_enabled_id")) {
                        if (QuickBalanceHelper.getInstance().isCurrentUserEnabled()) {
                            if (!SharedPrefsHelper.contains("qb_oauth_token")) {
                                launchWearLinking();
                            } else {
                                enableWearQuickBalance();
                            }
                        } else {
                            showDialogWithCaller(8005);
                        }
                    } else {
                        launchWearLinking();
                    }
                }
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        quickBalanceSwitch = (SwitchMaterial) findViewFromAny(R.id.btn_qb_switch);
        quickBalanceSwitch.setOnClickListener(switchClickListener);
        // analytics tracking
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_SETTINGS);
        // Registers this fragment for token results before syncing, so a fetch started from here
        // reports back to onTokenStatus.
        QuickBalanceHelper.getInstance().setTokenListener(this);
        updateSwitchState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater themedInflater = inflateWithFactory(inflater);
        fragmentView = themedInflater.inflate(R.layout.android_wear_settings_fragment_layout, null);
        peerEnableReceiver = new PeerEnableReceiver();
        peerEnableFilter = new IntentFilter("com.banking.peer_enable");
        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        requireActivity().unregisterReceiver(peerEnableReceiver);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; this call must stay
        // paired with the unregister in onPause.
        requireActivity().registerReceiver(peerEnableReceiver, peerEnableFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Disable the wear and QB for current user */
    public final void disableWearQuickBalance() {
        // The enabled id and token are kept while is_quickbalance_on is true; otherwise both are
        // cleared. In either case wear permission is turned off and the new state is sent to the
        // wear side.
        if (!SharedPrefsHelper.contains("is_quickbalance_on") || !SharedPrefsHelper.getBoolean("is_quickbalance_on")) {
            QuickBalanceHelper.getInstance().clearEnabledId();
            SharedPrefsHelper.remove("qb_oauth_token");
        }
        SharedPrefsHelper.putBoolean("isWearPermissionEnabled", false);
        WearSessionHelper.sendPermissionState();
        // analytics tracking
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_DISABLED);
        updateSwitchState();
    }

    /** Clear the wear and QB token for all users */
    public final void resetWearQuickBalance() {
        // Unlike disableWearQuickBalance, this clears the id, the token and is_quickbalance_on
        // with no conditions, so no user stays enabled.
        QuickBalanceHelper.getInstance().clearEnabledId();
        SharedPrefsHelper.remove("qb_oauth_token");
        SharedPrefsHelper.putBoolean("is_quickbalance_on", false);
        SharedPrefsHelper.putBoolean("isWearPermissionEnabled", false);
        WearSessionHelper.sendPermissionState();
        updateSwitchState();
    }

    /** Enable the wear and QB for current user */
    public final void enableWearQuickBalance() {
        QuickBalanceHelper.getInstance().saveRegDdState();
        SharedPrefsHelper.putBoolean("isWearPermissionEnabled", true);
        WearSessionHelper.sendPermissionState();
        // analytics tracking
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_ENABLED);
        updateSwitchState();
    }

    /** Save the current user id and request a token for qb access */
    public final void launchWearLinking() {
        //show spinner
        showDialogWithCaller(LOADING_DIALOG_ID);
        // The user id is saved before the token request; the loading dialog shown here stays up
        // until onTokenStatus dismisses it.
        QuickBalanceHelper.getInstance().saveEnabledId();
        QuickBalanceHelper.getInstance().fetchAuthToken();
    }

    /** Update the wear switch state from shared preference */
    public final void updateSwitchState() {
        // A missing preference counts as disabled, so the switch shows off until permission has
        // been granted once.
        if (SharedPrefsHelper.getBooleanOrDefault("isWearPermissionEnabled", false)) {
            quickBalanceSwitch.setChecked(true);
        } else {
            quickBalanceSwitch.setChecked(false);
        }
    }

    @Override
    public void onTokenStatus(int status) {
        //dismiss spinner
        dismissDialog();
        // Only success (0) enables wear quick balance; otherwise the switch is resynced with the
        // stored state.
        if (status == 0) {
            enableWearQuickBalance();
        } else {
            updateSwitchState();
        }
    }

    public class PeerEnableReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateSwitchState();
        }
    }

    @Override
    public Dialog createDialogFor(int callerId) {
        // These ids match the ones switchClickListener passes to showDialogWithCaller; any other
        // id goes to the base fragment.
        switch (callerId) {
            case 8002:
                return createDisableWearDialog();
            case 8001:
                return  createLoginRequiredDialog();
            case 8004:
                return createFeatureDisabledDialog();
            case 8005:
                return createDisableForOthersDialog();
        }
        return super.createDialogFor(callerId);
    }

    public final Dialog createDisableWearDialog() {
        final Activity parent = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(parent));
        builder.setMessage(Utils.getStringOrNull(R.string.disable_qb_wear_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK resets quick balance for all users; Cancel resyncs the switch,
                        // undoing the toggle the tap made.
                        resetWearQuickBalance();
                    }
                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateSwitchState();
                        dialog.dismiss();
                    }
                });

        final Dialog alert = builder.create();
        // Not cancelable, so the user must press a button and the switch is always resynced or
        // reset.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        return alert;
    }

    public final Dialog createDisableForOthersDialog() {
        final Activity parent = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(parent));
        builder.setMessage(Utils.getStringOrNull(R.string.disable_qb_for_others_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Taking over starts linking for the current user and turns off
                        // is_quickbalance_on.
                        launchWearLinking();
                        SharedPrefsHelper.putBoolean("is_quickbalance_on", false);
                    }
                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateSwitchState();
                        dialog.dismiss();
                    }
                });

        final Dialog alert = builder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        return alert;
    }

    public final Dialog createLoginRequiredDialog() {
        final Activity parent = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(parent));
        builder.setTitle(R.string.keyword_sorry)
                .setMessage(Utils.getStringOrNull(R.string.login_to_enable_qb_wear_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The switch is set off directly, the login screen opens, and the host
                        // activity is finished.
                        quickBalanceSwitch.setChecked(false);
                        dialog.dismiss();
                        startActivity(new Intent(context, LoginActivity.class));
                        finishHost();
                    }
                });

        final Dialog alert = builder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        return alert;
    }

    public final Dialog createFeatureDisabledDialog() {
        final Activity parent = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(parent));
        builder.setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry));
        builder.setMessage(Utils.getStringOrNull(R.string.qb_feature_disabled_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateSwitchState();
                        dialog.dismiss();
                    }
                });

        final Dialog alert = builder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        return alert;
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back closes the host activity instead of returning to the previous fragment.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }
}
