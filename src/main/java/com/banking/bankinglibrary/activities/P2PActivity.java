/*
 * Hosts the person-to-person payment screen. It owns a P2PDataManager created in onCreate and one
 * P2PFragment found by id, and it passes data requests, status changes, fragment events and
 * results between them. Content is set up only once READ_CONTACTS is granted: directly in
 * onCreate, or after the rationale dialog and the permission callback for request code 6.
 * Out-of-band verification is launched with request code 2, and the data manager stays on hold
 * until onActivityResult for that code releases it. That callback then routes success, error or
 * cancellation to the fragment or to account details.
 */
package com.banking.bankinglibrary.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import app.support.PermissionHelper;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMoney;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;
import p2p.contacts.ContactLinker;
import tracking.AnalyticsTracker;
import listeners.KeyboardDismissListener;
import listeners.P2PEventListener;

import java.util.ArrayList;

public class P2PActivity extends IFSActivityController implements
	P2PEventListener {
    public String logTag = "P2PACTIVITY";
    public P2PFragment fragment;
    public P2PDataManager dataManager;
    public Bundle savedState;
    /**
     * Set in setupContent from the P2P_REGISTERED_USER extra on a fresh launch; otherwise it stays
     * FALSE.
     */
    public Boolean registeredUser = Boolean.FALSE;

    /**
     * Stored under p2p_fragment_state_bundle in onSaveInstanceState and read back in
     * onRestoreInstanceState; it may be null, and then null is what gets saved.
     */
    public Bundle fragmentState;

    /**
     * Each listener is notified in hideKeyboard before the base class hides the keyboard.
     */
    public ArrayList<KeyboardDismissListener> listeners2 = new ArrayList<KeyboardDismissListener>();

    @Override
    public void onFragmentResult(final int requestCode, final Bundle result,
	    final int resultCode) {

	// Results reach the fragment only when it exists; otherwise they are dropped.
	final P2PFragment p2pFragment = getFragment();
	if (null != p2pFragment) {
	    p2pFragment.forwardActivityResult(requestCode, result, resultCode);
	}
    }

    /**
     * Takes the name, token and token type from the contact entry and delegates to
     * launchOobActivity.
     */
    public void startOobFromContact(P2PContactEntry entry, P2PMoney request,
	    String paymentId, String referenceNumber) {

	String contactName = entry.getFullName();
	String token = entry.getContactTokenInfo();
	P2PContactTokenTypeEnum type = entry.getType();
	this.launchOobActivity(contactName, token, type, request, paymentId,
		referenceNumber);
    }

    public void launchOobActivity(final String contactName,
	    final String contactToken, final P2PContactTokenTypeEnum type,
	    final P2PMoney request, final String paymentId,
	    final String referenceNumber) {
	// temporarily quiet incoming data for Out Of Band
	dataManager.setOnHoldInOob(true);
	Intent p2pOobIntent = new Intent(this, P2POOBActivity.class);
	p2pOobIntent.putExtra("p2p_contact_name_key", contactName);
	p2pOobIntent.putExtra("p2p_contact_token_key", contactToken);
	// Only the enum's value() goes into the intent, not the enum itself.
	p2pOobIntent.putExtra("p2p_contact_type_key", type.value());
	p2pOobIntent.putExtra("p2p_amount_entry_key", request);
	p2pOobIntent.putExtra("p2p_paymentid_entry_key", paymentId);
	p2pOobIntent.putExtra("p2p_trnxid_entry_key", referenceNumber);
	// Request code 2 is the one onActivityResult matches to release the hold. P2POOBActivity
	// passes this reply target on to its polling activity with FLAG_ACTIVITY_FORWARD_RESULT, so
	// that result also arrives under code 2.
	this.startActivityForResult(p2pOobIntent, 2);
    }

    /**
     * Static entry point used from the permission dialog's click handler; it only calls
     * setupContent on the given activity.
     */
    public static void setupAfterPermission(
	    final P2PActivity p2PActivity,
	    final Bundle savedInstance) {

	p2PActivity.setupContent(savedInstance);
    }

    /**
     * Inflates the layout that holds the fragment container, so getFragment can find the fragment
     * only after this runs. Called from onCreate when READ_CONTACTS is already granted, or later
     * once the permission is obtained.
     */
    public final void setupContent(final Bundle savedInstance) {
	final int contentId = R.layout.p2p_activity;
	IFSActivityController.isCallSupported();

	Intent intent = getIntent();
	// When the screen is opened as a bottom navigation item, the action bar display is turned off.
	sessionInvalid = intent.getBooleanExtra(
		"IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

	actionBarHelper.setDisplayEnabled(!sessionInvalid);

	setContentViewWithFragments(contentId, new int[] { R.id.fragment_p2p });

	// On a fresh launch after P2P registration, show a success message
	if (savedInstance == null) {
	    intent = getIntent();
	    if ((intent != null)
		    && (registeredUser = intent.getBooleanExtra("P2P_REGISTERED_USER", false))){
		Toast toast = Toast.makeText(getApplicationContext(),
		        R.string.p2p_registration_success_message,
		        Toast.LENGTH_LONG);
		// Places the toast 100 pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.show();
	    }
	}
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// set up the data manager
	dataManager = new P2PDataManager(this
		.getApplicationContext(), this);
	// Kept so that onRequestPermissionsResult can call setupContent with it after onCreate has
	// returned.
	this.savedState = savedInstanceState;
	// The bottom bar's tabs show while the contacts permission is asked for (or refused).
	initBottomNav();

	// need to check for Permission
	if (PermissionHelper.checkPermission(this.getApplicationContext(),
		Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

	    // Without the permission, nothing is set up until the user taps the positive button.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this)
	    .setTitle(
		    Utils.getStringOrNull(R.string.popmoney_contact_request_title))
		    .setMessage(
			    Utils.getFormattedString(
				    R.string.popmoney_contact_request_message,
				    new Object[] { Utils.getStringOrNull(R.string.app_name), Utils.getStringOrNull(R.string.app_name) }))
				    .setPositiveButton(R.string.popmoney_positive,
					    new DialogInterface.OnClickListener() {

				@Override
				public void onClick(
					final DialogInterface dialog,
					final int which) {
				    // Skips a new request while one is pending; the pending flag is cleared in
				    // onRequestPermissionsResult.
				    if (!PermissionHelper.isRequestPending()) {
					if (PermissionHelper
						.requestPermissionIfNeeded(P2PActivity.this, Manifest.permission.READ_CONTACTS,
							6)) {
					    // When the helper returns true, content is set up at once instead of
					    // waiting for the permission callback.
					    P2PActivity.setupAfterPermission(
						    P2PActivity.this,
						    savedInstanceState);
					}
				    }
				}
			    });
	    builder.show();
	} else {
	    setupContent(savedInstanceState);
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// Data is initialized again on each resume, paired with onPaused in onPause.
	dataManager.initializeData();
	AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ENTRY_BEGIN);
    }

    @Override
    public void onPause() {
	super.onPause();
	dataManager.onPaused();
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	dataManager.stopAllRequests();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
	    final String[] permissions, final int[] grantResults) {

	// Only request code 6, the contacts request from onCreate, is handled here.
	if (requestCode != 6) {
	    super.onRequestPermissionsResult(requestCode, permissions,
		    grantResults);
	    return;
	}
	PermissionHelper.setRequestPending(false);
	// If contacts permission granted, proceed with p2p
	if (PermissionHelper.isGranted(grantResults)) {

	    // Uses the bundle saved in onCreate, because the one passed to onCreate is out of scope
	    // here.
	    setupContent(savedState);

	} else {
	    // If p2p contacts permission not granted, explain why it is needed
	    PermissionHelper.showPermissionDeniedDialog(this, R.string.contact_permission_explanation_title,
		    R.string.error_contact_permission_denied);
	}
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	this.fragmentState = savedInstanceState
		.getBundle("p2p_fragment_state_bundle");

	if (dataManager != null) {
	    dataManager.restoreState(savedInstanceState);
	}
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
	// Any throwable during saving is only logged, so the bundle may be left partly filled.
	try {
	    super.onSaveInstanceState(outState);

	    // put the state for the fragment in its own bundle, so we can
	    // store extra state details in the outer bundle. The inner
	    // bundle will be the p2p state bundle
	    outState.putBundle("p2p_fragment_state_bundle", fragmentState);
	    if (dataManager != null) {
		dataManager.saveState(outState);
	    }
	} catch (Throwable t) {
	    Utils.logDebug("P2PActivity", "error while saving state: "
		    + t.getMessage());
	}
    }

    public void refreshItem(final int requestCode, final Bundle args,
	    final boolean reInit) {
	// Wraps the single code and its arguments in one-element arrays for refreshItems.
	int[] codes = new int[] { requestCode };
	Bundle[] params = new Bundle[] { args };
	this.refreshItems(codes, params, reInit);
    }

    public void refreshItems(final int[] codes, final Bundle[] params,
	    final boolean reInit) {
	// The request is made even when there is no fragment; only the loading indicator is skipped.
	dataManager.makeRequest(codes, params);
	P2PFragment p2pF = getFragment();
	if (p2pF != null) {
	    // set loading on the fragment
	    p2pF.onDataLoadStarted(codes, reInit);
	}
    }
    
    public void activateDataManager() {
        if (dataManager != null) {
            dataManager.reset(true);
        }        
    }  

    public void openScreen(final String anotherFragment,
	    final Class<?> viewClass,
	    final Bundle bundle) {
	P2PFragment frag = getFragment();
	// Unlike openScreenWithFlag, this always passes true for the fetch flag.
	frag.replaceFragment(anotherFragment, viewClass, bundle, true);
    }
    
    public void openScreenWithFlag(final String anotherFragment,
            final Class<?> viewClass,
            final Bundle bundle, boolean fetchRequested) {
        P2PFragment frag = getFragment();
        frag.replaceFragment(anotherFragment, viewClass, bundle, fetchRequested);
    }

    public void setFragmentState(final Bundle state) {
	this.fragmentState = state;
    }

    public void showError(final ErrorDataContainer container) {
	this.getFragment().showServiceError(container);
    }

    @Override
    public void onDataStatusChanged(final P2PDataManager.P2PDataStatus status) {
	// send the latest status to the fragment
	P2PFragment p2pF = getFragment();
	if (p2pF != null) {
	    p2pF.onDataStatusChanged(status);
	}
    }

    public void updateFragmentView() {
	P2PFragment p2pF = getFragment();
	if (p2pF != null) {
	    p2pF.showTabWidget();
	}
    }
    
    public void removeItem(final int requestId) {
        int[] ids = new int[] { requestId };
        removeItems(ids);
        
    }

    public void removeItems(final int[] requestIds) {
        // Gives the ids to the data manager first, then tells the fragment that loading is
        // complete for them.
        dataManager.handleRequestIds(requestIds);
        P2PFragment p2pF = getFragment();
        if (p2pF != null) {
            p2pF.onDataLoadComplete(requestIds);
        }
    }

    public void clearFragmentState() {
	getFragment().selectActivitiesTab();

    }

    @Override
    public void finish() {
	// Runs any clearing that was marked earlier with markClearOnExit, before the activity
	// finishes.
	if (dataManager != null) {
	    dataManager.clearOnExitIfMarked();
	}
	super.finish();
    }

    @Override
    public void onFragmentEvent (final int messageId, final Bundle data) {
	final P2PFragment p2pFragment = getFragment();
	if (null != p2pFragment ) {
	    p2pFragment.forwardEvent(messageId, data);
	}
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
	return StaticNavigationItem.P2P;
    }

    /**
     * @return the fragmentModel
     */
    public ContactLinker getFragmentModel() {
	return getFragment().getStateManager();
    }

    /**
     * @return the fragment state
     */
    public Bundle getFragmentState() {
	return fragmentState;
    }

    public final P2PFragment getFragment() {
	// The lookup is cached, but a null result is not stored, so the search repeats on later calls
	// until the fragment exists.
	if (this.fragment == null) {
	    this.fragment =
		    (P2PFragment) getSupportFragmentManager()
			    .findFragmentById(R.id.fragment_p2p);
	}
	return this.fragment;
    }

    public boolean isFragmentActive() {
	// Returns whatever the fragment's back handling reports.
	return this.getFragment().handleBackPressed();
    }

    public void refreshFragmentView() {
	P2PFragment p2pF = getFragment();
	if (p2pF != null) {
	    p2pF.hideTabWidget();
	}
    }

    public void stopDataManager() {
	if (dataManager != null) {
	    dataManager.markClearOnExit();
	}
    }

    public void showFragmentMessage(String message) {
	getFragment().clearTabStack(message);
    }

    public void resumeDataManager() {
	dataManager.initializeData();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
	    final Intent data) {

	switch (requestCode) {
	case 2:
	    // Releases the hold set in launchOobActivity for every outcome, cancellation included.
	    dataManager.setOnHoldInOob(false);
	    if (Activity.RESULT_OK == resultCode) {
		// A missing extra counts as failure.
		boolean oobSuccess = data.getBooleanExtra(
			"oob_success_key", false);
		if (oobSuccess) {
		    P2PFragment fragment = getFragment();
		    if (fragment != null) {
			// If the fragment does not handle the notification, the user is sent to account
			// details instead.
			if (!fragment.handleOobNotification(
				P2POOBNotificationEnum.CONTINUE_PAYMENT, data)) {
			    Utils.logDebug("P2P OOB Error",
				    "No fragment to handle OOB notification.");
			    this.navigateToAccountDetail();
			}
		    }
		} else {
		    // The error type comes from P2POOBActivity's error events. A missing value falls
		    // through to the last else branch and is reported as FAIL_PAYMENT.
		    P2POOBErrorNotificationEnum notificationEnum = (P2POOBErrorNotificationEnum) data.getSerializableExtra("oob_error_type_key");
		    // service errors and missing destinations go to the fragment's error handling
		    if (P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR == notificationEnum || P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS == notificationEnum) {
            // Marking clear-on-exit means finish() clears the data when this activity later
            // closes.
            dataManager.markClearOnExit();
            P2PFragment fragment = getFragment();
		    if (fragment != null) {
			if (!fragment.handleOobError(notificationEnum, data)) {
			    Utils.logDebug("P2P OOB Error",
				    "No fragment to handle OOB error notification");
			    this.navigateToAccountDetail();
			}
		    }
		    } else {
            dataManager.markClearOnExit();
            P2PFragment fragment = getFragment();
            // When there is no fragment, this branch does nothing further.
            if (fragment != null && !fragment.handleOobNotification(
    				P2POOBNotificationEnum.FAIL_PAYMENT, data)) {
    			Utils.logDebug("P2P OOB Error",
    				"No fragment to handle OOB notification.");
    			this.navigateToAccountDetail();
    		}
		    }
		}

	    } else if (Activity.RESULT_CANCELED == resultCode) {
		// if the OOB flow was cancelled then navigate to Account Detail
		this.navigateToAccountDetail();
	    }
	    break;
	default:
	    // Other request codes go to the base class.
	    super.onActivityResult(requestCode, resultCode, data);
	    break;
	}

    }

    /**
     * Marks the data for clearing, opens account details and finishes, and finish then runs
     * clearOnExitIfMarked.
     */
    public final void navigateToAccountDetail() {
	if (null != dataManager) {
	    dataManager.markClearOnExit();
	}
	startActivity(new Intent(this, AccountDetailActivity.class));
	this.finish();
    }

    @Override
    public void hideKeyboard() {
	// notify listeners 
	for (KeyboardDismissListener listener : this.listeners2) {
	    // Listeners run before the base class hides the keyboard.
	    listener.onKeyboardDismissed();
	}
	super.hideKeyboard();
    }
}
