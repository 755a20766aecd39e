/*
 * Hosts the password reset fragment. The action bar subtitle is built from the institution's login
 * page configuration when that feature is on, and the screen state is tracked on each resume.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

import app.bridge.ConfigReader;

/**
 * Activity used for password reset screens.
 */
public class PasswordResetActivity extends IFSActivityController {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title ="";
		// When login configuration is off, the subtitle is left as an empty string.
		if(Utils.isLoginConfigEnabled()){
			LoginPageConfiguration config =  ConfigReader.readConfig(LoginPageConfiguration.class);
			// Each link in the chain is checked for null. If the configuration has a password
			// label for the supported locale, that label is inserted into the configurable title
			// format; otherwise the fixed change-password title is used.
			if (config != null && config.getPasswordLabelsMap() != null && config.getPasswordLabelsMap().getStringForLocale(Utils.getSupportedLocale())!=null){
				title = Utils.getFormattedString(R.string.change_password_title_fi_configurable, config.getPasswordLabelsMap().getStringForLocale(Utils.getSupportedLocale()));
			}else{
				title = Utils.getStringOrNull(R.string.change_password_title);
			}
		}else{
			title = "";
		}
		actionBarWrapper.setSubtitleText(title);
		setContentViewWithFragments(R.layout.password_reset_activity, new int[] { R.id.fragment_password_reset });
		// Up navigation is disabled and a no-back home icon is set, so the user cannot leave the
		// reset flow from the action bar.
		actionBarWrapper.setDisplayEnabled(false);
		actionBarWrapper.setHomeIconResId(R.drawable.drawer_no_back_icon);
		actionBarWrapper.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true always shows whatever menu the base class built.
        super.onCreateOptionsMenu(menu);
        return true;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Tracked on every resume, not only on creation.
		AnalyticsTracker.trackState(IfsAppState.TRACK_PASSWORD_RESET);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
