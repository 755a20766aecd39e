package com.banking.bankinglibrary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;

import app.support.SharedPrefsHelper;

import com.squareup.otto.Subscribe;
import events.CameraErrorEvent;
import events.QRCodeCloseEvent;
import events.QRCodeScannedEvent;
import events.QRCodeTimeoutEvent;

/**
 * Shows the QR Code capture user interface.
 */
public class MCWQRCodeCaptureActivity extends IFSActivityController
{

	public boolean subscribed;

	public boolean dialogOpen;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		actionBarWrapper.setTitleResId(R.string.mcw_qrcode_capture_screen_title);

		actionBarWrapper.setHomeVisible(false);

		// Show MCW Menu
		setMenuVisibility(View.VISIBLE);

		// Capture dialog state
		dialogOpen = false;
		subscribed = false;
		// Restores whether the confirmation dialog was open across recreation; a fresh start
		// always begins closed.
		if (null != savedInstanceState)
		{
			dialogOpen = savedInstanceState.getBoolean("LOCAL_DIALOG_OPEN");
		}

		// Keep the screen on while scanning
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentViewWithFragments(R.layout.mcw_qrcode_capture_activity, new int[]
		{ R.id.fragment_qrcode_reader });
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putBoolean("LOCAL_DIALOG_OPEN", dialogOpen);
	}

	/**
	 * sent when ok is selected in the dialog
	 * 
	 * @param event
	 */
	@Subscribe
	public void onDialogConfirmationEvent(final DialogConfirmationEvent event)
	{
		dialogOpen = false;
		finish();
	}

	/**
	 * Handles a decoded QR code and returns its result to the caller.
	 * 
	 * @param event sent when a QR Code was successfully scanned.
	 */
	@Subscribe
	public void onHandleDecodeEvent(final QRCodeScannedEvent event)
	{
		// A short 200 ms vibration confirms the scan before the result is checked.
		Utils.vibrate2(this, 200L);

		// boolean value for doublescan
		if (isDuplicateScan(event))
		{
			finishWithDoubleScanError();
		}
		else
		{
			// The id is saved only for a new scan, so the next duplicate check compares against
			// it.
			saveLastInteractionId(event.getInteractionId());
			finishWithResult(event);

		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Back leaves the scanner for the setup screen; when launched for a result, the
		// calling screen is already beneath and receives a cancelled result.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (getCallingActivity() == null)
			{
				startActivity(new Intent(this, MCWQRSetupActivity.class));
			}
			finish();
			return true;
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
	 * Called when we receive an error from the camera or decoder.
	 * 
	 * @param event {@link CameraErrorEvent}
	 */
	@Subscribe
	public void onQRCodeReaderErrorEvent(final CameraErrorEvent event)
	{

		// Return immediately with error
		final Intent i = new Intent();
		i.putExtra("LOCAL_READER_ERROR_EVENT", event.getReason().name());
		// Result code 11 marks every failure path: camera error, timeout and double scan, each
		// told apart by its extra.
		setResult(11, i);
		finish();
	}

	/**
	 * Called when the scanner is closed
	 * 
	 * @param event
	 */
	@Subscribe
	public void onQRCodeScannerCloseEvent(final QRCodeCloseEvent event)
	{
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * Called when we receive a scan timeout
	 * 
	 * @param event {@link QRCodeTimeoutEvent}
	 */
	@Subscribe
	public void onQRCodeScannerTimeoutEvent(final QRCodeTimeoutEvent event)
	{
		// Return immediately with timeout
		final Intent i = new Intent();
		i.putExtra("LOCAL_TIMEOUT_EVENT", true);
		setResult(11, i);
		finish();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// Attach EventBus
		if (!subscribed)
		{
			Utils.getSharedCache().register(this);
			subscribed = true;
		}
	}

	public final void saveLastInteractionId(final String interactionId)
	{
		SharedPrefsHelper.putString("LastUsedInteractionId", interactionId);
	}

	public final void finishWithDoubleScanError()
	{
		Intent i = new Intent();
		i.putExtra("DOUBLE_SCAN_ERROR_EVENT", Boolean.TRUE);
		setResult(11, i);
		finish();
	}

	public final boolean isDuplicateScan(final QRCodeScannedEvent event)
	{

		String lastUsedInteractionId = SharedPrefsHelper.getString("LastUsedInteractionId");

		// With no stored id, such as on first use, no scan counts as a duplicate.
		if (lastUsedInteractionId != null)
		{

			return lastUsedInteractionId.equals(event.getInteractionId());
		}

		return false;
	}

	/**
	 * Finished with an interaction, so pass along values to the call that started us.
	 * 
	 * @param event
	 */
	public final void finishWithResult(final QRCodeScannedEvent event)
	{
		Intent i = new Intent();
		i.putExtra("interactionId", event.getInteractionId());
		i.putExtra("atmId", event.getAtmId());

		setResult(Activity.RESULT_OK, i);
		finish();
	}
}
