package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import events.IntraFiAddResultEvent;
import tracking.AnalyticsTracker;

/**
 * The Add Intra FI Recipient activity.
 * Responsible for notifying when the Add Recipient call is successful or not.
 */
public class AddIntraFIRecipientActivity extends IFSActivityController {

    /**
     * Hides the soft keyboard only for the toolbar Up button, then defers to the base handler so
     * navigation still happens.
     */
    @Override
    public boolean onActionItemSelected(int presId) {
        if(android.R.id.home == presId){
            hideKeyboard();
        }

        return super.onActionItemSelected(presId);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //
        // This tells the activity to look for and override/wire the top bar
        // with the markup
        //
        actionBarHelper.setTitleResId(R.string.add_recipient_screen_title);

        //
        // This tells the activity to apply the markup to its view and to
        // wire the child fragments so that they will receive the
        // appropriate event notifications
        //
        setContentViewWithFragments(R.layout.add_intra_fi_recipient_activity,new int[] {R.id.fragment_add_recipient});

        AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_ADD);
    }

    /**
     * Handles the intra FI add event.
     * @param event The intra FI add event.
     */
    @com.squareup.otto.Subscribe
    public void onIntraFIAddSuccessEvent(IntraFiAddResultEvent event) {

        // Either outcome finishes the activity; the caller tells them apart by result code 3
        // (added) or 2 (not added).
        if (event.isSuccess()) {
        	AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_ADDED);
        	String newRecipientID = event.getRecipientId();
            Intent i = new Intent();
            // The caller reads the new recipient id under this extra key; it is only present on
            // result code 3.
            i.putExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY", newRecipientID);
            setResult(3, i);
        	finish();
        } else {
            setResult(2, new Intent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is handled here instead of by the default behaviour so the caller always gets
    	// result code 2, the same as a failed add.
    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    	{
    		// Fragments are paused before finishing so they stop reacting to events while the
    		// activity closes.
    		pauseFragments();
    		setResult(2, new Intent());
            finish();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        // Leaves the shared cache before the base class pauses, mirroring onResume, which joins it
        // only after the base class has resumed.
        Utils.getSharedCache().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Utils.getSharedCache().register(this);
    }

}
