/*
 * Shown when check deposit cannot be used, it sets a header naming the feature as unavailable and
 * offers call and email contact options built from the institution configuration.
 * onActivityCreated sets the header and calls configureContactOptions, which hides or fills the
 * call and email buttons. onClick then acts on whichever buttons were wired to this fragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.support.ContextUtils;
import app.support.SharedPrefsHelper;

import app.bridge.ConfigReader;

public class RDCNoCameraFragment extends BaseBankingFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflateWithFactory(inflater).inflate( R.layout.rdc_nocamera_layout, null);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//set header text
		TextView header1TV = (TextView) findViewFromAny( R.id.header_text1);
		header1TV.setText(Utils.getFormattedString(R.string.Title_CheckDepositUnavailable, Utils.getStringOrNull(R.string.check_deposit_header)));

		requestDialog(0);
		configureContactOptions();
	}


	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.email) {
			sendEmail();
		} else if (id == R.id.call) {
			// The number is read from the configuration again at click time and trimmed;
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			FISpecificConfiguration config = ConfigReader.readConfig(FISpecificConfiguration.class);
			Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + config.getPhone().getPhoneNumber().trim()));
			startActivity(callIntent);
		} else if(id==R.id.Btn_Logout){
			// Logout goes to the base fragment handler.
			super.onClick(view);
		}
	}

	@Override
	public void onResume() {
		super.onResume();


		// store the selected drawer menu id
		SharedPrefsHelper.putInt(	"currentSelectedMenuId",
									R.drawable.icon_drawer_check);
	}
	/**
	 * The call button is kept only when both the number and the label are non-blank. If the device
	 * then has no telephony, the number is shown as plain text in place of the button; otherwise
	 * the button gets the label and this fragment as its click handler.
	 */
	public void configureContactOptions() {
		Button callUsButton = (Button) findViewFromAny(R.id.call);

		FISpecificConfiguration config = ConfigReader.readConfig(FISpecificConfiguration.class);

		// getPhone(), getEmail() and their getLabel() results are dereferenced directly, so the
		// configuration must supply these objects even when their text is blank.
		String errorCallButtonString = config.getPhone().getLabel().getString();
		String errorCallNumber = config.getPhone().getPhoneNumber();
		boolean isTelephonyAvailable = ContextUtils.isTelephonyAvailable();
		if (	errorCallNumber != null && errorCallNumber.trim().length() > 0
				&& errorCallButtonString != null && errorCallButtonString.trim().length() > 0) {
			if (!isTelephonyAvailable) {
				// if telephony is not available, just display the phone number in text, removing button.
				callUsButton.setVisibility(View.GONE);
				findViewFromAny(R.id.shadow2_callus).setVisibility(View.GONE);
				TextView errorCallNumberTV = (TextView) findViewFromAny(R.id.txt_number);
				errorCallNumberTV.setText(errorCallNumber);
			}else
			{
				callUsButton.setText(errorCallButtonString );
				callUsButton.setOnClickListener(this);
			}
		

		} else {
			// if the phone number or label is missing, hide the button.
			callUsButton.setVisibility(View.GONE);
			findViewFromAny(R.id.shadow2_callus).setVisibility(View.GONE);
		}

		// set email button up.
		String errorEmailAddress = config.getEmail().getAddress();
		String errorEmailButtonString = config.getEmail().getLabel().getString();
		// The email button follows the same rule: a non-blank address and label show it with that
		// label; otherwise it and its shadow are hidden.
		if (errorEmailAddress != null && errorEmailAddress.trim().length() > 0
				&& errorEmailButtonString != null && errorEmailButtonString.trim().length() > 0) {
			Button emailButton = (Button) findViewFromAny(R.id.email);
			emailButton.setText(errorEmailButtonString);
			emailButton.setOnClickListener(this);

		} else {
			findViewFromAny(R.id.email).setVisibility(View.GONE);
			findViewFromAny(R.id.shadow3_email).setVisibility(View.GONE);
		}

	}

	/**
	 * Builds a plain-text send intent addressed to the configured email, with the subject and body
	 * taken from string resources, and lets the user pick the mail app through a chooser.
	 */
	public void sendEmail() {

		FISpecificConfiguration config = ConfigReader.readConfig(FISpecificConfiguration.class);

		String emailAddress = config.getEmail().getAddress();
		Utils.logDebug("ContactUs", emailAddress);
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { emailAddress } );
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.emailsub));
		emailIntent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.emailbody));
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));

	}

}
