package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import events.MAISCallback;
import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISEvent;
import app.mais.events.MAISUpdateSubscriptionEvent;

import java.net.UnknownHostException;

/**
 * This class contains multiple methods that handles the updates process with the MAIS server. It extends the
 * MAISProcessor to force some methods (contract between it and the MAISCoordinator class).
 */
class MAISUpdateSubscriptionProcessor extends MAISProcessor {
	private static final String	TAG	= MAISUpdateSubscriptionProcessor.class.getSimpleName();
	private final Subscription	mSubscription;

	private String				mSubscriptionId;

	public MAISUpdateSubscriptionProcessor(final Subscription subscription,
	        final MAISCoordinator coordinator) {
		super(coordinator);
		mSubscription = subscription;
		if (subscription != null) {
			// With a null subscription the ID stays null until a successful update supplies one.
			this.mSubscriptionId = subscription.getId();
		}
	}

	@Override
	public String getSubscriptionId() {
		return mSubscriptionId;
	}

	@Override
	public MAISCoordinator.MAISEnum getTag() {
		return MAISCoordinator.MAISEnum.UPDATE;
	}

	@Override
	public synchronized void onError(final MAISErrorEvent errorEvent) {
		Utils.logDebug(TAG, "State: " + mState + " Error Event: " + errorEvent.toString());
		// Without a subscription there is no ID, event type or account to attach, so the error is
		// posted without a callback.
		if (mSubscription != null) {
			errorEvent.setCallback(new MAISCallback(mSubscription.getId(), mSubscription
			        .getEventType(), mSubscription.getAccount()));
		}
		postError(getTag(), errorEvent);
		// Set before notifyAll() so the waiting thread in process() sees the finished state when
		// it wakes.
		mState = 99;
		notifyAll();
	}

	@Override
	public synchronized void onSuccess(final MAISEvent event) {
		Utils.logDebug(TAG, "Success Event: " + event.toString());
		mState = 99;
		if (event.getEventType() == MAISEventEnum.UPDATE_SUBSCRIPTION) {
			final MAISCoordinator coordinator = mParent.get();
			final Subscription subscription = ((MAISUpdateSubscriptionEvent) event)
			        .getSubscription();
			// A reply without a body (204) carries no subscription; the sent one keeps its ID.
			if (coordinator != null && subscription != null) {
				// The ID is taken from the server's answer, so getSubscriptionId() reports the
				// subscription as returned after the update.
				mSubscriptionId = subscription.getId();
				coordinator.updateSubscriptionList(subscription);
			}
		}
		notifyAll();
	}

	@Override
	public synchronized void process() {
		// State 3 is only set by start() when a subscription object exists, so a null subscription
		// never reaches the sender.
		if (mState == 3) {
			try {
				executeBackgroundTask(makeUpdateSubscriptionSender(getFIId(), getCustomerId(),
				        mSubscription));
			} catch (SecureVaultException
					| UnknownHostException
					| GWSecurityException
					| MAISProcessException
			        e) {
				Utils.logError(TAG, "Update subscription exception: ", e);
				MAISErrorEvent errorEvent = new MAISErrorEvent(
				        MAISEventEnum.UPDATE_SUBSCRIPTION, e);
				if (mSubscription != null) {
					errorEvent.setCallback(new MAISCallback(mSubscription.getId(),
					        mSubscription.getEventType(), mSubscription.getAccount()));
				}
				postError(getTag(), errorEvent);
				// A failed send gets no callback, so marking the state finished here keeps
				// process() from waiting forever.
				mState = 99;
			}
		}
		if (99 != mState && 0 != mState) {
			// Wait for the result unless the operation already finished or the state is 0
			try {
				wait();
			} catch (final InterruptedException e) {
				Utils.logDebug(TAG, "Thread interrupted.");
			}
		}
	}

	/**
	 * Initialize the processor so it can start processing the request, or mark it finished when there is no
	 * subscription.
	 */
	@Override
	public void start() {
		// A null subscription finishes the processor immediately instead of sending an update.
		if (mSubscription != null) {
			mState = 3;
		} else {
			mState = 99;
		}
	}
}
