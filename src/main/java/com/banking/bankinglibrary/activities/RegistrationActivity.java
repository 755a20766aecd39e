/*
 * Shows the registration fragment with a subtitle taken from the SignUp navigation label, and
 * hides the keyboard when home is pressed before the superclass handles it.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class RegistrationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBarWrapper.setSubtitleText(Utils.getNavigationLabel("SignUp"));
        this.setContentViewWithFragments(R.layout.registration_activity_layout, new int[]{
                R.id.fragment_registration
        });
    }

    @Override
    public boolean onActionItemSelected(int itemId) {

        // The superclass result is returned for home too, so this override only adds the keyboard
        // step.
        if (android.R.id.home == itemId) {
            this.hideKeyboard();
        }
        return super.onActionItemSelected(itemId);
    }
}
