package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.StepUpAuthenticationFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts the step-up authentication page. The caller passes the page title and address as the
 * KEY_SSO_WEBVIEW_TITLE and KEY_SSO_REQUEST_URL extras; the fragment sets the result and finishes
 * this activity.
 */
public class StepUpAuthenticationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE"));
        if (savedInstanceState == null) {
            addFragmentWithBackStack(new StepUpAuthenticationFragment(), R.id.dynamic_content, false);
        }
    }
}
