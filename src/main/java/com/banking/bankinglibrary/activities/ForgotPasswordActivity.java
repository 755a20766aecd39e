/*
 * Hosts the forgot-login screen by inflating a layout with its fragment and setting the title
 * label. It hides the soft keyboard when home is pressed. The header menu is shown only while a
 * session is logged in.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import app.data.AppSession;

public class ForgotPasswordActivity extends IFSActivityController
{

	@Override
	public boolean onActionItemSelected(final int item)
	{
		// The keyboard is hidden before super handles the home action, so it does not stay open
		// over the next screen.
		if (android.R.id.home == item)
			hideKeyboard();

		return super.onActionItemSelected(item);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentViewWithFragments(R.layout.forgot_password_activity_layout, new int[]
		{ R.id.forgot_password_fragment });

		actionBarWrapper.setTitleResId(R.string.forgot_login_label);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// The menu is always inflated; logged-out users get it set to INVISIBLE.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(actionBarWrapper.getMenuResId(), menu);

		// hide optionsMenu if user not logged in
		if (!AppSession.getInstance().isLoggedIn())
			setMenuVisibility(View.INVISIBLE);
		else setMenuVisibility(View.VISIBLE);

		return true;
	}

}
