/*
 * Shows the P2P registration error screen with a call-support button and a verify button. The call
 * button is hidden when the configured support number is empty or the device lacks telephony.
 * callSupport dials at once when no CALL_PHONE permission is needed or a permission request is
 * already pending. Otherwise it requests the permission with code 5, and
 * onRequestPermissionsResult handles the answer. The verify button opens accounts through
 * AccountsLauncher with supportHandler.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.DataContainerActivity;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccountsLauncher;
import app.support.ContextUtils;
import app.support.PermissionHelper;

import app.bridge.ConfigReader;

import app.navigation2.Navigator;

@SuppressWarnings({"PMD.SignatureDeclareThrowsException", "PMD.BooleanGetMethodName",
    "PMD.TooManyMethods", "PMD.AccessorMethodGeneration", "PMD.TooManyFields"})
public class P2PRegistrationErrorFragment extends DataContainerActivity {

    public Typeface holdInstructionsTypeface;
    public Typeface secondaryTypeface;
    public Typeface detailTypeface;
    // Passed to AccountsLauncher when the verify button is pressed.
    public Navigator supportHandler;

    @Override
    public void inject() {
        ((P2PRegistrationFragmentInjector) generatedComponent()).inject(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetTitle();

        // set typefaces
        applyTypefaces();

        // assign listeners to buttons
        final View callButton = (Button) findViewFromAny(R.id.Btn_callus);
        callButton.setOnClickListener(createCallListener());
        ((Button) findViewFromAny(R.id.Btn_verifyTosummary))
                .setOnClickListener(createVerifyListener());

        // Uses the same number and telephony checks as callSupport, so the button is shown only
        // when a call could be attempted.
        final boolean isCallPermissionDisabled =
                TextUtils.isEmpty(ConfigReader.get(FISpecificConfiguration.class)
                        .getPhone().getPhoneNumber()) || !ContextUtils.isTelephonyAvailable();
        if (isCallPermissionDisabled) {
            callButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.p2p_registration_error_layout,
                null);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Code 5 matches the request made in callSupport. Other request codes are ignored.
        if (requestCode == 5) {
            // The pending flag is cleared before the result is handled, so a later tap asks again
            // if permission was denied.
            PermissionHelper.setRequestPending(false);
            if (PermissionHelper.isGranted(grantResults)) {
                dialSupportNumber();
            } else {
                PermissionHelper.showPermissionDeniedDialog(getActivity(),
                    R.string.phonecall_permission_explanation_title,
                    R.string.error_phonecall_permission_denied);
            }
        }
    }

    public void resetTitle() {
        requestDialog(0);
    }

    /**
     * Applies typefaces to the detail and hold instruction texts.
     */
    public final void applyTypefaces() {

        // Typeface indices for FontAttributeHelper. Only the detail and hold-instruction typefaces
        // are applied to views here.
        final int index = 13;
        holdInstructionsTypeface = FontAttributeHelper.getTypefaceByIndex(context, index);
        final int secIndex = 11;
        secondaryTypeface = FontAttributeHelper.getTypefaceByIndex(context, secIndex);
        final int detailIndex = 2;
        detailTypeface = FontAttributeHelper.getTypefaceByIndex(context, detailIndex);

        ((TextView) findViewFromAny(R.id.p2p_detailText)).setTypeface(detailTypeface);
        ((TextView) findViewFromAny(R.id.hold_instructions)).setTypeface(
            holdInstructionsTypeface);
    }

    /**
     * Handles a click on the verify button.
     *
     * @param v the view that has been clicked
     */
    private void openSupportScreen(final View v) {
        // The clicked view is not used. Accounts open with supportHandler and a null third
        // argument.
        AccountsLauncher.openAccounts(supportHandler, getActivity(), null);
    }

    /**
     * Launch a dialer to call support number.
     */
    public final void callSupport() {
        try {
            Utils.logDebug("P2PFragment", "Call Support");

            final String uri =
                ConfigReader.get(FISpecificConfiguration.class)
                    .getPhone().getPhoneNumber();

            Utils.logDebug("P2PRegistrationErrorFragment", uri);

            // An empty support number or a device without telephony makes the tap do nothing.
            if (!TextUtils.isEmpty(uri)) {
                if (ContextUtils.isTelephonyAvailable()) {
                    // A pending request also leads to dialling, so a second tap while the
                    // permission prompt is open does not request it again.
                    if (PermissionHelper.isRequestPending()
                        || !PermissionHelper.needsPermission(getContext(),
                            Manifest.permission.CALL_PHONE)) {
                        dialSupportNumber();
                    } else {
                        PermissionHelper.requestPermission(this,
                            Manifest.permission.CALL_PHONE,
                            5);
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
            Utils.logDebug("debug", "Call failed" + e.getMessage());
        }
    }

    // Reads the number from configuration again at dial time, not from a stored copy.
    public final void dialSupportNumber() {
        Utils.callPhone(ConfigReader.get(FISpecificConfiguration.class)
            .getPhone().getPhoneNumber());
    }

    /**
     * @return the listener to create for call button
     */
    public final View.OnClickListener createCallListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                callSupport();
            }
        };
    }

    /**
     * @return the listener to create for the verify button
     */
    public final View.OnClickListener createVerifyListener() {
        // Forwards the clicked view to openSupportScreen.
        return (final View v) -> openSupportScreen(v);
    }
}
