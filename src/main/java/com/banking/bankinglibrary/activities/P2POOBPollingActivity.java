/*
 * Runs the out-of-band verification wait screen for a person-to-person payment. On first creation
 * it builds a VerifyOOBHighRiskInfoObj from the launching intent's extras and the session's
 * customer GUID, records a voice or text tracking state, and hands the object to the
 * OOBPollingFragment. While resumed, the activity is registered on the bus from
 * Utils.getSharedCache(), so its @Subscribe methods receive completion, error, timeout, resend and
 * dialog events. Completion and service error both finish with RESULT_OK and an intent that echoes
 * the payment id, transaction id and state handle plus an error type. Rejecting the timeout dialog
 * finishes with RESULT_CANCELED, and back or home only opens a keep-going dialog.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.ActionBar;

import app.data.AppSession;

import tracking.AnalyticsTracker;

import com.squareup.otto.Subscribe;

import oobevents.ResendOobEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.OOBPollingFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.events.OOBCompleteEvent;
import com.banking.bankinglibrary.events.OOBDialogConfirmationEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBTimeoutResponseEvent;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.model.request.beans.VerifyOOBHighRiskInfoObj;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

public class P2POOBPollingActivity extends IFSActivityController {
	/**
	 * Subtitle text, filled only when Utils.isBmaEnabled(); it is read from the intent or the
	 * saved bundle under the resolved string of R.string.title_id, and saved under that same key.
	 */
	public String title;
	/**
	 * Holds the polling details for the whole screen; the result handlers and the resend path read
	 * the payment id, transaction id and state handle from it.
	 */
	public VerifyOOBHighRiskInfoObj oobInfoObj;
	
	@Override
	public boolean onActionItemSelected(int itemId) {
		// Returning true here keeps super from handling home, so the user must go through the
		// keep-going dialog instead of leaving directly.
		if (android.R.id.home == itemId) {
			showKeepGoingDialog();
			return true;
		}

		return super.onActionItemSelected(itemId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarWrapper.setDisplayEnabled(true);
		actionBarWrapper.setTitleResId(R.string.p2p_oob_init);
		actionBarWrapper.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// The layout declares both fragments; the findFragmentById lookup at the end of onCreate
		// depends on this inflation having already happened.
		setContentViewWithFragments(R.layout.p2p_oob_polling_activity, new int[] { R.id.fragment_P2POOBHeader, R.id.fragment_P2POOBFragment });

		// A null bundle means a fresh launch, so data comes from the intent; on recreation the
		// parcelled object saved in onSaveInstanceState is used instead.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			oobInfoObj = new VerifyOOBHighRiskInfoObj();
			oobInfoObj.setStateHandle(intent.getStringExtra("state_handle_key"));
			oobInfoObj.setPaymentId(intent.getStringExtra("oob_payment_id_key"));
			oobInfoObj.setTrnxId(intent.getStringExtra("trnxid_key"));
			oobInfoObj.setFICustomerId(AppSession.getInstance().getCustomerGuid());
			oobInfoObj.setContactInfo(intent.getStringExtra("oob_phone_number_key"));
			oobInfoObj.setChannelType(intent.getStringExtra("oob_protocol_key"));
			oobInfoObj.setIdType(intent.getStringExtra("oob_contact_id_key"));
			
			// The constant is on the left, so a missing channel extra (null) falls to the text
			// tracking state rather than throwing.
			if("VOICE".equals(oobInfoObj.getChannelType())){
				AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_VOICE_POLLING);
			}else{
				AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_TEXT_POLLING);
			}
		}
		else {
			// This key must match the one written in onSaveInstanceState character for character.
			oobInfoObj = savedInstanceState.getParcelable("oob_pollling_info_obj_key");
		}
	     if (Utils.isBmaEnabled()) {
		        if (savedInstanceState == null) {
		            Intent intent = getIntent();
		            title = intent.getStringExtra(Utils.getStringOrNull(R.string.title_id));
		        } else {
		            title = savedInstanceState.getString(Utils.getStringOrNull(R.string.title_id));
		        }
		        // An empty or null title leaves the action bar subtitle untouched.
		        if(title != null && !title.isEmpty())
	    		  actionBarWrapper.setSubtitleText(title);
	        }
		((OOBPollingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_P2POOBFragment)).setPollingInfo(oobInfoObj);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Subscribe
	public void onDialogConfirmation(OOBDialogConfirmationEvent event) {
		// Index 1 is the positive action of both the resend and timeout dialogs and triggers a
		// fresh resend; index 3 dismisses fragments. The keep-going dialog posts index 2, which
		// matches no case here.
		switch (event.getSelectedIndex()) {
			case 1:
				// Only the payment id, transaction id and current customer GUID are carried into
				// the resend request; the channel and contact fields are not copied.
				InitOOBHighRiskInfoObj initOobObj = new InitOOBHighRiskInfoObj(); 
				initOobObj.setPaymentId(oobInfoObj.getPaymentId());
				initOobObj.setTrnxId(oobInfoObj.getTrnxId());
				initOobObj.setFICustomerId(AppSession.getInstance().getCustomerGuid());
				
				((OOBPollingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_P2POOBFragment)).resendOob(initOobObj);
				break;
			case 3:
				dismissFragments();
				break;
		}
	}

	@Subscribe
	public void onDialogRejection(DialogRejectionEvent event) {
		// The timeout dialog is the only dialog built in this class that carries a
		// DialogRejectionEvent, so declining "try again" ends here with a cancelled result.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key code is read from the event rather than the keyCode argument; back is consumed
		// and replaced by the keep-going dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showKeepGoingDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Subscribe
	public void onOOBComplete(OOBCompleteEvent completeEvent) {
		Intent resultIntent = new Intent();
		// The success flag comes from the event, and the error type is OOB_ERROR_NONE, which lets
		// the caller tell this result apart from a service error.
		resultIntent.putExtra("oob_success_key", completeEvent.isSuccess());
		resultIntent.putExtra("oob_payment_id_key", oobInfoObj.getPaymentId());
		resultIntent.putExtra("trnxid_key", oobInfoObj.getTrnxId());
		resultIntent.putExtra("state_handle_key", oobInfoObj.getStateHandle());
		resultIntent.putExtra("oob_error_type_key", P2POOBErrorNotificationEnum.OOB_ERROR_NONE);
		setResult(RESULT_OK, resultIntent);
		finish();
	}	
	
	@Subscribe
	public void onOOBRequestError(OOBRequestErrorEvent oobErrorEvent) {
		Intent resultIntent = new Intent();
		// This path also returns RESULT_OK; the caller separates it from completion only through
		// the success flag and OOB_SERVICE_ERROR.
		resultIntent.putExtra("oob_success_key", oobErrorEvent.isSuccess());
		resultIntent.putExtra("oob_payment_id_key", oobInfoObj.getPaymentId());
		resultIntent.putExtra("trnxid_key", oobInfoObj.getTrnxId());
		resultIntent.putExtra("state_handle_key", oobInfoObj.getStateHandle());
		resultIntent.putExtra("oob_error_type_key", P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Subscribe
	public void onOOBSendAgain(ResendOobEvent sendAgainEvent) {
		int msgid = 0;
		int title = 0;
		// For text, the message depends on whether the last attempt was invalid. For voice, the
		// allow-call message is always used and there is no invalid-attempt variant.
		if (sendAgainEvent.isText()) {
			msgid = sendAgainEvent.isInvalidAttempt() ? R.string.poll_oob_invalid_text_msg : R.string.poll_oob_allow_text_msg;
			title = R.string.poll_oob_text_me_again;
		}
		else {
			msgid = R.string.poll_oob_allow_call_msg;
			title = R.string.poll_oob_call_again;
		}

		// The positive button posts OOBDialogConfirmationEvent(1), which leads to a resend in
		// onDialogConfirmation. A null is passed where the timeout dialog passes a rejection
		// event, so declining here never reaches onDialogRejection.
		ConfirmationOptionsDialogFragment.newInstanceWithEvents(Utils.getStringOrNull(title), Utils.getStringOrNull(msgid), Utils.getStringOrNull(R.string.AlertButton_OK), new OOBDialogConfirmationEvent(1), Utils.getStringOrNull(R.string.dialog_fragment_negative_button), null)
				.show(getSupportFragmentManager(), getClass().getName());
	}

	@Subscribe
	public void onOOBTimeout(OOBTimeoutResponseEvent timeoutEvent) {
		// "Try again" posts index 1 and resends; the negative button posts DialogRejectionEvent,
		// which ends the activity as cancelled.
		ConfirmationOptionsDialogFragment.newInstanceWithEvents(Utils.getStringOrNull(R.string.poll_oob_alert_title_sorry), Utils.getStringOrNull(R.string.poll_oob_didnt_get_respose_in_time), Utils.getStringOrNull(R.string.poll_oob_try_again), new OOBDialogConfirmationEvent(1), Utils.getStringOrNull(R.string.dialog_fragment_negative_button), new DialogRejectionEvent())
				.show(getSupportFragmentManager(), getClass().getName());
	}

	@Override
	public void onPause() {
		// Unregistering before super.onPause means bus events posted while the screen is paused
		// are not delivered to this activity.
		Utils.getSharedCache().unregister(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		Utils.getSharedCache().register(this);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both fields are saved so that the restore branches in onCreate can rebuild the screen
		// after recreation.
		outState.putParcelable("oob_pollling_info_obj_key", oobInfoObj);
		outState.putString(Utils.getStringOrNull(R.string.title_id), title);
	}
	
	public final void showKeepGoingDialog() {
		// Confirming posts OOBDialogConfirmationEvent(2) to the bus.
		ConfirmationDialogFragment.newInstanceWithDefaultIcon(Utils.getStringOrNull(R.string.poll_oob_alert_title_keep_going), Utils.getStringOrNull(R.string.poll_oob_alert_message_keep_going), new OOBDialogConfirmationEvent(2)).show(getSupportFragmentManager(), getClass().getName());
	}
}
