/*
 * Shows a location's details by setting a title and inflating a layout that holds the detail
 * fragment.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import app.data.AppSession;

/**
 * The {@code LocationDetailActivity} presents the details of a location.
 * 
 */
public class LocationDetailActivity extends IFSActivityController
{

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// Set title
		actionBarWrapper.setTitleResId(R.string.locations_detail_screen_title);


		// The layout is set after the title resource id is stored on the action bar wrapper.
		setContentViewWithFragments(R.layout.location_detail_activity, new int[]
		{ R.id.fragment_location_detail });

		// The bottom navigation is made visible only when a session is logged in and the bar
		// exists in the base controller.
		if (AppSession.getInstance().isLoggedIn() && null != bottomNav)
			bottomNav.setVisibility(View.VISIBLE);
	}


}
