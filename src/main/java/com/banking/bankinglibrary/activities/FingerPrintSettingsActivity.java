/*
 * Hosts the fingerprint settings screen by inflating a layout that holds its settings fragment. On
 * create it shows a subtitle from BiometricUtils, but only when that subtitle is non-empty. The
 * header menu is shown only to a logged-in user.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;

import app.data.AppSession;

public class FingerPrintSettingsActivity extends IFSActivityController
{
	/**                     
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentViewWithFragments(R.layout.fingerprint_settings_activity,
			new int[]
			{ R.id.fragment_fingerprint_settings });
		final String fingerPrintScreenTitle = BiometricUtils.getSettingsTitle(getApplicationContext());
		// A null or empty title leaves the action bar subtitle as it was.
		if (!TextUtils.isEmpty(fingerPrintScreenTitle))
			actionBarWrapper.setSubtitleText(fingerPrintScreenTitle);
		actionBarWrapper.setDisplayEnabled(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(actionBarWrapper.getMenuResId(), menu);

		// The menu is always inflated from the wrapper's resource. Its visibility is then chosen
		// from the session, so a logged-out user gets an inflated but invisible menu.
		if (!AppSession.getInstance().isLoggedIn())
			setMenuVisibility(View.INVISIBLE);
		else setMenuVisibility(View.VISIBLE);

		// Returning true lets the inflated menu be displayed.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume()
	{
		super.onResume();
	}
}
