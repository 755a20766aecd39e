/*
 * Runs the out-of-band verification step of a payment. It takes the payment and transaction ids
 * from the launching intent or from saved state, and on each resume it hands them, with the
 * session's customer GUID, to the OOB fragment. While resumed it reacts to events from the shared
 * cache. Starting polling replaces this activity with the polling activity, which inherits the
 * pending result; request errors and missing destinations return RESULT_OK with an error type, and
 * confirming the on-hold dialog returns RESULT_CANCELED.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import app.data.AppSession;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.OOBInitiateFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.OOBDialogConfirmationEvent;
import com.banking.bankinglibrary.events.OOBNoDestinationsEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBStartPollingEvent;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;
import events.CannotAccessNumbersEvent;
import tracking.AnalyticsTracker;

import java.util.HashMap;

public class P2POOBActivity extends IFSActivityController {

    public String paymentId;
    public String trnxId;
    
    /**
     * Reads the state handle from the session's extra parameters. It returns an empty string when
     * there is no session or no map, and null when the map has no entry for the key.
     */
    public final String getStateHandle() {
    	String handleString = "";
    	AppSession appSession = AppSession.getInstance();
    	if (appSession != null) {
    	    HashMap <String, String> extraParams = appSession.getExtraParams();
    	    if (extraParams != null) {
        		handleString = extraParams.get(Utils.getStringOrNull(R.string.intuit_ifs_statehandle));
    	    }
    	}
    	return handleString;
    }

    @Override
    public void dismissFragments() {
	super.dismissFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	final boolean showNavigation = true;
	actionBarHelper.setDisplayEnabled(showNavigation);
	actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.p2p_oob_init));
	actionBarHelper.setHomeIconResId(0);

	setContentViewWithFragments(R.layout.p2p_oob_activity, new int[] {
		R.id.fragment_P2POOBHeader, R.id.fragment_P2POOBFragment });

	// On a fresh start the ids come from the extras set by P2PActivity; after recreation they come
	// from the keys written in onSaveInstanceState.
	if (savedInstanceState == null) {
	    // get any values from payment process if applicable
	    Intent intent = getIntent();
	    if (null != intent) {
		this.paymentId = intent.getStringExtra("p2p_paymentid_entry_key");
		this.trnxId = intent.getStringExtra("p2p_trnxid_entry_key");
	    }
	} else {
	    this.paymentId = savedInstanceState
		    .getString("p2p_oob_payment_id_key");
	    this.trnxId = savedInstanceState.getString("p2p_oob_trnx_id_key");
	}
    }

    @Override
    public void onResume() {
	// The request objects are rebuilt on every resume, so they carry the current ids and customer
	// GUID.
	final OOBInitiateFragment fragment = (OOBInitiateFragment) this
		.getSupportFragmentManager()
		.findFragmentById(R.id.fragment_P2POOBFragment);
	if (fragment != null) {
	    OOBDestinationsInfoObj destinationParams = new OOBDestinationsInfoObj();
	    destinationParams.setFICustomerId(AppSession.getInstance().getCustomerGuid());
	    fragment.setDestinationInfoObj(destinationParams);

	    InitOOBHighRiskInfoObj initHRParams = new InitOOBHighRiskInfoObj();
	    initHRParams.setPaymentId(this.paymentId);
	    initHRParams.setTrnxId(this.trnxId);
	    initHRParams.setFICustomerId(AppSession.getInstance().getCustomerGuid());
	    fragment.setInitInfoObj(initHRParams);
	}

	// The handlers marked @Subscribe get events only between this registration and the unregister
	// in onPause.
	Utils.getSharedCache().register(this);
	super.onResume();
	AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_INITIATE_OOB_ACTIVITY);
    }

    @Override
    public void onPause() {
	Utils.getSharedCache().unregister(this);
	super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	outState.putString("p2p_oob_payment_id_key", this.paymentId);
	outState.putString("p2p_oob_trnx_id_key", this.trnxId);
    }

    @com.squareup.otto.Subscribe
    public void OnOOBStartPolling(OOBStartPollingEvent event) {
	Intent poll = new Intent(this, P2POOBPollingActivity.class);
	// Forward-result passes this activity's reply target to the polling activity, so its result
	// reaches P2PActivity under request code 2 after this activity finishes.
	poll.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

	// put the contact data into the intent
	ContactInfo data = event.getContactInfo();
	poll.putExtra("oob_phone_number_key", data.getContactInfo());
	poll.putExtra("oob_protocol_key", data.getProtocol());
	poll.putExtra("oob_contact_id_key", data.getIDType());
	poll.putExtra("oob_country_code_key", data.getCountryCode());
	poll.putExtra("oob_payment_id_key", paymentId);
	poll.putExtra("trnxid_key", trnxId);
	// May be empty or null; see getStateHandle.
	poll.putExtra("state_handle_key", getStateHandle());

	this.startActivity(poll);
	this.finish();
    }

    @com.squareup.otto.Subscribe
    public void onOOBRequestError(final OOBRequestErrorEvent event) {
        Intent outgoing = new Intent();
        // The success flag comes from the event, and P2PActivity reads the error type only when
        // this flag is false.
        outgoing.putExtra("oob_success_key", event.isSuccess());
        outgoing.putExtra("oob_payment_id_key", paymentId);
        outgoing.putExtra("trnxid_key", trnxId);
        outgoing.putExtra("state_handle_key", getStateHandle());
        outgoing.putExtra("oob_error_type_key", P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
        
        // RESULT_OK with OOB_SERVICE_ERROR sends P2PActivity into the fragment's error handling,
        // and the no-destinations handler below does the same.
        setResult(RESULT_OK, outgoing);
        finish();
    }

    @com.squareup.otto.Subscribe
    public void onOOBNoDestinations(final OOBNoDestinationsEvent event) {
        Intent outgoing = new Intent();
        outgoing.putExtra("oob_success_key", event.isSuccess());
        outgoing.putExtra("oob_payment_id_key", paymentId);
        outgoing.putExtra("trnxid_key", trnxId);
        outgoing.putExtra("state_handle_key", getStateHandle());
        outgoing.putExtra("oob_error_type_key", P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS);

        setResult(RESULT_OK, outgoing);
        finish();
    }

    @com.squareup.otto.Subscribe
    public void cannotAccessNumbers(final CannotAccessNumbersEvent event) {
	showOnHoldDialog();
    }

    @com.squareup.otto.Subscribe
    public void onDialogConfirmation(final OOBDialogConfirmationEvent event) {
	// Index 2 is the event carried by the OK button of the on-hold dialog; indexes other than 1
	// and 2 do nothing.
	switch (event.getSelectedIndex()) {
	case 1:
	    dismissFragments();
	    break;
	case 2: // exit OOB entirely
	    // report cancellation to the calling activity
	    setResult(RESULT_CANCELED);
	    finish();
	    break;
	}
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
	// Back is consumed and opens the on-hold dialog instead of closing the activity.
	switch (e.getKeyCode()) {
	case KeyEvent.KEYCODE_BACK: {
	    this.showOnHoldDialog();
	    return true;
	}
	}
	return super.onKeyDown(keycode, e);
    }

    public final void showOnHoldDialog() {
	// create dialog with the configured properties
	DialogFragment dialogFragment = ConfirmationOptionsDialogFragment
		.newInstanceWithEvents(
			Utils.getStringOrNull(R.string.p2p_on_hold_title),
			Utils.getStringOrNull(R.string.p2p_on_hold_msg),
			Utils.getStringOrNull(R.string.AlertButton_OK), new OOBDialogConfirmationEvent(2),
			Utils.getStringOrNull(R.string.dialog_fragment_negative_button),
			null);
	// The dialog is tagged with this class's name.
	dialogFragment.show(this.getSupportFragmentManager(), this
		.getClass().getName());
    }
    
    /**
     * The action bar home button shows the on-hold dialog, like the back key.
     */
    @Override
    public boolean onActionItemSelected(int idx) {
        switch (idx) {
        case android.R.id.home:
            this.showOnHoldDialog();
            return true;
        default:
            return super.onActionItemSelected(idx);
        }
    }
}
