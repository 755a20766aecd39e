/*
 * Hosts the MCW fragment and forwards tab changes, refreshes, touch events and the back key to it.
 * Between onResume and onPause it is registered on the shared Otto bus, so its two @Subscribe
 * handlers run only while it is in the foreground. A ResetFlowEvent finishes it unless it was
 * opened from bottom navigation. A ScanRequestEvent replaces it with the QR setup screen.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWFragment;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import app.support.MobileCashUtils;

import com.squareup.otto.Subscribe;
import events.ResetFlowEvent;
import events.ScanRequestEvent;
import tracking.AnalyticsTracker;

/**
 * Hosts the MCW fragment experience.
 */
@Deprecated
public class MCWActivity extends IFSActivityController
{

	/**
	 * Assigned in onAttachFragment; navigateToTab, refreshFragments, dispatchTouchEvent and
	 * onKeyDown all call into it.
	 */
	public MCWFragment mcwFragment;
	public final MobileCashUtils sessionMonitor = new MobileCashUtils();
	/**
	 * Pairs bus registration with unregistration, so a resume without a pause never registers
	 * twice.
	 */
	public boolean subscribed;

	@Override
	public void navigateToTab(final int position)
	{
		// Lets the fragment record a pending save before the base class switches tabs.
		mcwFragment.trackSaveIfNeeded();
		super.navigateToTab(position);
	}

	@Override
	public void refreshFragments()
	{
		mcwFragment.trackSaveIfNeeded();
		super.refreshFragments();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Every touch reaches the fragment first, and normal dispatch still runs afterwards.
		mcwFragment.onTouchInput(event);
		return super.dispatchTouchEvent(event);

	}

	@Override
	public void onAttachFragment(final Fragment fragment)
	{
		super.onAttachFragment(fragment);
		// Only the fragment with the MCW container id is kept; other attached fragments are
		// ignored.
		if (R.id.fragment_mobile_cash_account == fragment.getId())
		{
			mcwFragment = (MCWFragment) fragment;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sessionInvalid = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

		actionBarWrapper.setDisplayEnabled(!sessionInvalid);

		actionBarWrapper.setActionItemVisibility(View.VISIBLE);

		setMenuVisibility(View.VISIBLE);

		setContentViewWithFragments(R.layout.mcw_activity, new int[]
		{ R.id.fragment_mobile_cash_account });

		Utils.markFeatureKnown("mcw_feature");
	}

	@Subscribe
	public void onExit(final ResetFlowEvent event)
	{

		// When opened as a bottom navigation item, the reset leaves this screen open instead of
		// finishing it.
		if (!sessionInvalid)
		{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Back goes to the fragment, and super is not called for it, so the base class's back
			// handling is skipped.
			mcwFragment.handleBackPress();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause()
	{

		if (subscribed)
		{
			subscribed = false;
			Utils.getSharedCache().unregister(this);
		}

		super.onPause();
	}

	/**
	 * Call from event bus to proceed to the QR setup screen
	 * 
	 * @param event
	 */
	@Subscribe
	public void onProceed(final ScanRequestEvent event)
	{
		startActivity(new Intent(this, MCWQRSetupActivity.class));
		// Finishing after starting setup removes this screen from the back stack.
		finish();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume()
	{

		super.onResume();

		if (!subscribed)
		{
			Utils.getSharedCache().register(this);
			subscribed = true;
		}

		AnalyticsTracker.trackSection(IfsAppSection.MCW);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Each start clears the mobile cash scan timeout through the session monitor.
		sessionMonitor.clearScanTimeout();

	}

	@Override
	public StaticNavigationItem getNavigationItem()
	{
		return StaticNavigationItem.MOBILE_CASH;
	}

}
