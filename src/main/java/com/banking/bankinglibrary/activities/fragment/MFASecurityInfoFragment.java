/*
 * Shows a static MFA security information screen with the institution's support number. Once the
 * activity exists, showPhoneNumber formats the configured number and makes it tappable on devices
 * that can place calls, or hides the number block when it is empty. Tapping may ask for CALL_PHONE
 * with request code 5, and onRequestPermissionsResult dials once it is granted. Back presses open
 * dialog 113.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.support.PermissionHelper;
import app.support.ContextUtils;

import app.bridge.ConfigReader;

public class MFASecurityInfoFragment extends BankingBaseFragment {
    
    public final void showPhoneNumber()
    {
        dismissProgressDialog();
        final String phoneNumber = ConfigReader.getConfig(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        final TextView phnumber = (TextView)findViewFromAny(R.id.txt_phnum);
        
        if ((phoneNumber != null) && (phoneNumber.length() > 0))
        {
            // Parentheses and hyphens are stripped before formatting, so "(555) 010-0199" becomes
            // "555 0100199" and keeps its space.
            phnumber.setText(Utils.formatPhoneNumber(phoneNumber.replace("(", "").replace(")", "").replace("-", "")));
            if (ContextUtils.canPlaceCalls()) {
                phnumber.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(final View v) {
                        // The permission is asked for only when no request is pending and it is
                        // missing; otherwise the number is dialed directly.
                        if (!PermissionHelper.isRequestPending()
                                && PermissionHelper.needsPermission(getContext(), Manifest.permission.CALL_PHONE)) {
                            PermissionHelper.requestPermission(MFASecurityInfoFragment.this,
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
        else
        {
            // With no configured number, both the number block and its divider image are hidden.
            final LinearLayout number = (LinearLayout)findViewFromAny(R.id.layout_number);
            final ImageView  image = (ImageView)findViewFromAny(R.id.img_line);
            image.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
        }
    }
    
    public final void dialPhone() {
        
        
        // Reads the raw configured number, not the formatted text shown on screen.
        final String phoneNumber = ConfigReader.getConfig(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        Utils.callPhone(phoneNumber);
    }
    
    @Override
    public boolean handleBackPress() {
        // Back is always consumed and turned into dialog 113 instead of leaving the screen.
        showDialogWithCaller(113);
        return true;
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showPhoneNumber();
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        fragmentView = inflateWithFactory(inflater)
                .inflate(R.layout.mfa_static_info_layout, null);
        return fragmentView;
    }
    
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Clearing the pending flag lets a later tap ask again. A refusal shows an explanation
        // dialog instead of dialing.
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
}
