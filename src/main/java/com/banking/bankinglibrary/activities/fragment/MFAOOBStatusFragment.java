/*
 * Shows the final outcome of an out-of-band MFA check. The outcome is read from the host intent's
 * "mfaKeySuccess" extra and matched against "ACCEPTED", "DENIED" or "EXCEEDED". onActivityCreated
 * calls loadStatusFromIntent, which stores the status and calls bindStatusViews. bindStatusViews
 * sets up an optional tappable support number and then hands the shared header, info and button
 * views to one of the three state methods. The button either starts the login service or clears
 * the session and restarts, and the tappable number may first ask for CALL_PHONE before dialing.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.support.PermissionHelper;
import app.support.ContextUtils;

import app.bridge.ConfigReader;

import tracking.AnalyticsTracker;

public class MFAOOBStatusFragment extends BankingBaseFragment
{
    
    /**
     * Status string copied from the intent; it stays null when the "mfaKeySuccess" extra is
     * absent.
     */
    public String mfaStatus;
    
    /**
     * Used for the denied and exceeded outcomes, where the only way forward is a fresh login.
     */
    public final View.OnClickListener goBackListener = new View.OnClickListener(){
        
        @Override
        public void onClick(final View view) {
            clearSessionAndRestart();
        }
    };
    
    public View.OnClickListener goToAccountListener = new View.OnClickListener() {
        
        @Override
        public void onClick(final View view) {
            // The loading dialog's message is set before the dialog is shown, so the user sees
            // "please wait" while the login service runs.
            setCurrentRequestId(R.string.Please_wait);
            showDialogWithCaller(LOADING_DIALOG_ID);
            launchLoginService();
        };
    };
    
    /**
     * Hides the header image first; only showAcceptedState turns it back on, so the denied and
     * exceeded screens show the attention icon instead. A status other than the three known values
     * leaves the views as laid out and tracks nothing.
     */
    public final void bindStatusViews()
    {
        dismissProgressDialog();
        final Button button = (Button)findViewFromAny(R.id.btn_common);
        final TextView heading = (TextView)findViewFromAny(R.id.txt_header_text);
        final TextView info = (TextView)findViewFromAny(R.id.txt_info);
        // Support number from the institution configuration; dialPhone reads it again instead of
        // taking the formatted text from the view.
        final String phoneNumber = ConfigReader.getConfig(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        final TextView phnumber = (TextView)findViewFromAny(R.id.txt_phnum);
        ImageView img = (ImageView)findViewFromAny(R.id.img_header);
        if (img != null) {
            img.setVisibility(View.GONE);
        }
        // The whole number block is optional in the layout, so its absence skips all phone setup.
        if (findViewFromAny(R.id.layout_number) != null) {
            final LinearLayout number = (LinearLayout)findViewFromAny(R.id.layout_number);
            
            if ((phoneNumber != null) && (phoneNumber.length() > 0)) {
                phnumber.setText(Utils.formatPhoneNumber(phoneNumber));
                // Only devices that can place calls get a click handler; on others the number is
                // shown as plain black text.
                if (ContextUtils.canPlaceCalls()) {
                    phnumber.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(final View v) {
                            // Asks for CALL_PHONE with request code 5 when no request is pending
                            // and the permission is missing. onRequestPermissionsResult matches
                            // that code and dials once the permission is granted.
                            if (!PermissionHelper.isRequestPending()
                                    && PermissionHelper.needsPermission(getContext(), Manifest.permission.CALL_PHONE)) {
                                PermissionHelper.requestPermission(MFAOOBStatusFragment.this,
                                        Manifest.permission.CALL_PHONE,
                                        5);
                            }
                            else {
                                dialPhone();
                            }
                        }
                    });
                }
                else {
                    phnumber.setTextColor(getResources().getColor(R.color.black));
                }
            }
            else {
                // An empty or null configured number removes the contact block rather than showing
                // a blank line.
                number.setVisibility(View.GONE);
            }
        }
        
        // Each branch also reports its own analytics state, so the tracked state always matches
        // the screen shown.
        if (mfaStatus.equalsIgnoreCase("ACCEPTED"))
        {
            showAcceptedState();
            AnalyticsTracker.trackState(IfsAppState.MFA_SUCCESS);
        }
        else if (mfaStatus.equalsIgnoreCase("DENIED"))
        {
            showDeniedState(button, heading, info);
            AnalyticsTracker.trackState(IfsAppState.MFA_LOGIN_DENIED);
        }
        else if (mfaStatus.equalsIgnoreCase("EXCEEDED"))
        {
            showExceededState(button, heading, info);
            AnalyticsTracker.trackState(IfsAppState.MFA_TOO_MANY_INVALID);
        }
        
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStatusFromIntent();
        // The dialog id here is passed through to the base fragment's dialog handling.
        requestDialog(4);
        
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        
        fragmentView = inflateWithFactory(inflater)
                .inflate(R.layout.mfa_response_layout, null);
        return fragmentView;
        
    }
    
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Only the call permission asked for from the number's click handler is handled; clearing
        // the pending flag lets a later tap ask again.
        if (requestCode == 5) {
            PermissionHelper.setRequestPending(false);
            if (PermissionHelper.isGranted(grantResults)) {
                dialPhone();
            }
            else {
                PermissionHelper.showPermissionDeniedDialog(getActivity(),
                        R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied);
            }
        }
    }
    
    public final void loadStatusFromIntent() {
        
        // When the extra is missing, mfaStatus keeps its earlier value.
        if (getHostIntent().hasExtra("mfaKeySuccess"))
        {
            mfaStatus = getHostIntent().getStringExtra("mfaKeySuccess");
        }
        bindStatusViews();
        // Navigation is switched off because this screen ends the MFA flow and the user leaves
        // only through its button.
        setNavigationEnabled(false);
    }
    
    
    public final void dialPhone() {
        final String phoneNumber = ConfigReader.getConfig(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        Utils.callPhone(phoneNumber);
    }
    
    public void showAcceptedState()
    {
        // Looks the views up itself instead of taking them as parameters, unlike the other two
        // state methods.
        final Button button = (Button)findViewFromAny(R.id.btn_common);
        final TextView heading = (TextView)findViewFromAny(R.id.txt_header_text);
        final TextView info = (TextView)findViewFromAny(R.id.txt_info);
        final ImageView image = (ImageView)findViewFromAny(R.id.img_header);
        button.setOnClickListener(goToAccountListener);
        button.setText(R.string.mfa_go_to_account);
        heading.setText(R.string.mfa_success);
        // The info text is HTML, so it is parsed with Html.fromHtml instead of being set as plain
        // text.
        info.setText(Html.fromHtml(Utils.getStringOrNull(R.string.mfa_important_info_1)));
        image.setVisibility(View.VISIBLE);
        final LinearLayout number = (LinearLayout)findViewFromAny(R.id.layout_number);
        number.setVisibility(View.GONE);
    }
    
    public void showDeniedState(Button button, TextView heading, TextView info)
    {
        button.setOnClickListener(goBackListener);
        button.setText(R.string.mfa_log_in_again);
        heading.setText(R.string.mfa_login_denied);
        info.setText(R.string.mfa_denied_access);
        final ImageView image1 = (ImageView)findViewFromAny(R.id.img_attention);
        image1.setVisibility(View.VISIBLE);
    }
    
    /**
     * The button text is left as laid out; only its action, the heading, the info and the icon
     * change.
     */
    public void showExceededState(Button button, TextView heading, TextView info)
    {
        button.setOnClickListener(goBackListener);
        heading.setText(R.string.mfa_to_many_attempt);
        info.setText(R.string.mfa_login_again_info);
        final ImageView image1 = (ImageView)findViewFromAny(R.id.img_attention);
        image1.setVisibility(View.VISIBLE);
    }

}
