package com.banking.bankinglibrary.notifications.mais;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import events.MAISCallback;
import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISEvent;
import app.mais.events.MAISUnsubscribeEvent;

import java.net.UnknownHostException;

/**
 * This class contains multiple methods that handles the unsubscription process with the MAIS server.
 * It extends the MAISProcessor to force some methods (contract between it and the MAISCoordinator class).
 */
public class MAISUnsubscribeProcessor extends MAISProcessor {
	/**
	 * Tag used for every log line this processor writes.
	 */
	private static final String	TAG					= MAISUnsubscribeProcessor.class
															.getSimpleName();
	private final String		mSubscriptionId;
	private final EventTypeEnum	mEventType;

	@Override
	public String getSubscriptionId() {
		return mSubscriptionId;
	}

	@Override
	public MAISCoordinator.MAISEnum getTag() {
		return MAISCoordinator.MAISEnum.UNSUBSCRIBE;
	}

	public MAISUnsubscribeProcessor(final String subscriptionId, final EventTypeEnum eventType,
	        final MAISCoordinator coordinator) {
		super(coordinator);
		mSubscriptionId = subscriptionId;
		mEventType = eventType;
	}

	@Override
	public synchronized void onError(final MAISErrorEvent errorEvent) {
		Utils.logDebug(TAG, "State: " + mState + " Error Event: " + errorEvent.toString());
		// The error carries the subscription ID so its receiver can tell which subscription failed
		// to unsubscribe.
		errorEvent.setCallback(new MAISCallback(mSubscriptionId, null, null));
		postError(getTag(), errorEvent);
		// State 99 marks the request finished; it is set before notifyAll() so the thread blocked
		// in process() does not wait again.
		mState = 99;
		notifyAll();
	}

	@Override
	public synchronized void onSuccess(final MAISEvent event) {
		Utils.logDebug(TAG, "Success Event: " + event.toString());
		mState = 99;
		if (event.getEventType() == MAISEventEnum.UNSUBSCRIBE) {
			// The coordinator may no longer be available; then the local subscription list is left
			// unchanged.
			final MAISCoordinator coordinator = mParent.get();
			if (coordinator != null) {
				coordinator.removeSubscription(((MAISUnsubscribeEvent) event).getSubscriptionId());
			}
		}
		notifyAll();
	}

	@Override
	public synchronized void process() {
		// State 5 is only set by start() when a subscription ID is present, so an empty ID never
		// sends a delete request.
		if (5 == mState) {
			try {
				executeBackgroundTask(makeDeleteSubscriptionSender(getFIId(), getCustomerId(),
				        mSubscriptionId, mEventType));
			} catch (SecureVaultException
					| UnknownHostException
					| GWSecurityException
					| MAISProcessException
			        e) {
				MAISErrorEvent errorEvent = new MAISErrorEvent(MAISEventEnum.UNSUBSCRIBE, e);
				errorEvent.setCallback(new MAISCallback(mSubscriptionId, null, null));
				Utils.logError(TAG, "Unsubscribe exception: ", e);
				postError(getTag(), errorEvent);
				// No server response will come after a failed send, so the state is marked
				// finished here to skip the wait below.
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
	 * subscription ID.
	 */
	@Override
	public void start() {
		// Null and empty IDs both finish the processor at once without contacting the server.
		if (!TextUtils.isEmpty(mSubscriptionId)) {
			mState = 5;
		} else {
			mState = 99;
		}
	}
}
