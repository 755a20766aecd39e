/*
 * Creates one subscription on the server. start() picks STATE_CREATE_SUBSCRIPTION only when a
 * Subscription was given, and process() sends the create request and waits. On success the
 * server's returned subscription is merged into the coordinator's list, and its id becomes this
 * processor's subscription id. On error the event is posted with a callback naming the event type
 * and account. One request ends the run either way.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISEvent;
import app.mais.events.MAISSubscribeSuccessEvent;
import events.MAISCallback;

import java.net.UnknownHostException;

class MAISSubscribeProcessor extends MAISProcessor {

	private static final String TAG = "MAISCreateSubscriptionProcessor";

	private final Subscription mSubscription;
	/**
	 * Starts as the given subscription's id, or null, and is replaced on success by the id the
	 * server returns; completion is posted with this value.
	 */
	private String mSubscriptionId;

    public MAISSubscribeProcessor(Subscription subscription, MAISCoordinator parent) {
        super(parent);
		mSubscription = subscription;
		mSubscriptionId = (mSubscription != null) ? mSubscription.getId() : null;
    }

	public String getSubscriptionId() {
		return mSubscriptionId;
	}

	@Override
	public MAISCoordinator.MAISEnum getTag() {
		return MAISCoordinator.MAISEnum.SUBSCRIBE;
	}

	@Override
	synchronized public void onError(MAISErrorEvent errorEvent) {
		Utils.logDebug(TAG, "State: " + mState + " Error Event: " + errorEvent.toString());

		// A null mSubscription would throw here; start() ends the run early in that case, so no
		// request is sent.
		errorEvent.setCallback(new MAISCallback(mSubscriptionId, mSubscription.getEventType(), mSubscription.getAccount()));

		postError(getTag(), errorEvent);

		mState = STATE_PROCESS_DONE;

		notifyAll();
	}

	@Override
	synchronized public void onSuccess(final MAISEvent event) {
		Utils.logDebug(TAG, "Success Event: " + event.toString());

		// The run is done whatever the event type; only a SUBSCRIBE event updates the coordinator.
		mState = STATE_PROCESS_DONE;

		if (event.getEventType() == MAISEventEnum.SUBSCRIBE) {
			MAISCoordinator parent = mParent.get();
			if (parent != null) {
				Subscription subscription = ((MAISSubscribeSuccessEvent)event).getSubscription();
				mSubscriptionId = subscription.getId();
				parent.updateSubscriptionList(subscription);
			}
		}

		notifyAll();
	}

	/**
	 * The process method is suspended, waiting for a response from server before being
	 * run again.
	 */
	@Override
	synchronized public void process() {
		if (STATE_CREATE_SUBSCRIPTION == mState) {
			try {
				executeBackgroundTask(makeCreateSubscriptionSender(getFIId(), getCustomerId(), mSubscription));
			} catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException e) {
				Utils.logError(TAG, "Subscribe exception: ", e);

				MAISErrorEvent error = new MAISErrorEvent(MAISEventEnum.SUBSCRIBE, e);
				// The id is null because nothing was created.
				error.setCallback(new MAISCallback(null, mSubscription.getEventType(), mSubscription.getAccount()));
				postError(getTag(), error);

				mState = STATE_PROCESS_DONE;
			}
		}

		// Blocks only while the create request is in flight; a send failure above has already
		// marked the run done.
		if (STATE_PROCESS_DONE != mState && mState != STATE_NOT_STARTED) {
			try {
				// Wait until we get notification from http client
				wait();
			} catch (InterruptedException e) {
				Utils.logDebug(TAG, "Thread interrupted.");
			}
		}
	}

	@Override
	public void start() {
		// A null subscription ends the run at once, so run() never calls process().
		if (mSubscription != null) {
			mState = STATE_CREATE_SUBSCRIPTION;
		} else {
			mState = STATE_PROCESS_DONE;
		}
	}

}
