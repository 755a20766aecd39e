package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SecurityCodeFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Hosts the one-time security code entry of an approval. The code is verified for the auth id,
 * destination and protocol that the caller passes as extras; the fragment sets the result that
 * the caller receives.
 */
public class SecurityCodeActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VerifyOTPInfoObj verifyInfo = new VerifyOTPInfoObj();
        verifyInfo.setAuthId(getIntent().getStringExtra(Utils.getStringOrNull(R.string.auth_id)));
        verifyInfo.setDestId(getIntent().getStringExtra(Utils.getStringOrNull(R.string.destination_id)));
        verifyInfo.setChannelType(getIntent().getStringExtra(Utils.getStringOrNull(R.string.protocol)));
        // A recreated activity finds its fragment restored, without the request it held.
        SecurityCodeFragment fragment = (SecurityCodeFragment) getSupportFragmentManager().findFragmentById(R.id.dynamic_content);
        if (fragment == null) {
            fragment = new SecurityCodeFragment();
            addFragmentWithBackStack(fragment, R.id.dynamic_content, false);
        }
        fragment.setVerifyInfo(verifyInfo);
    }

    /** The approval's title, which the check screen hands over (title_id), as the check screen shows it. */
    @Override
    public String getScreenTitle() {
        String title = getIntent().getStringExtra(Utils.getStringOrNull(R.string.title_id));
        return title != null ? title : super.getScreenTitle();
    }
}
