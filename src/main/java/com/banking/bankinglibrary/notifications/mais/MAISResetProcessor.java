/*
 * Removes the customer's subscriptions one at a time. start() first asks for subscriptions and
 * event types when the coordinator lacks them. STATE_PROCESS_RESET then picks the first stored
 * subscription whose event type is listed and sends a delete for it. A successful unsubscribe
 * removes that subscription from the coordinator and returns to STATE_PROCESS_RESET, so deletion
 * repeats until no listed subscription remains. Any error is posted to the coordinator and ends
 * the run.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.mais.events.GetMAISEventTypesSuccessEvent;
import app.mais.events.GetMAISSubscriptionsSuccessEvent;
import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISEvent;
import events.MAISCallback;
import app.mais.events.MAISUnsubscribeEvent;

import java.net.UnknownHostException;

public class MAISResetProcessor extends MAISProcessor {

	private static final String TAG = "MAISResetProcessor";

	public MAISResetProcessor(MAISCoordinator parent) {
		super(parent);
	}

	@Override
	public String getSubscriptionId() {
		return null;
	}

	@Override
	public MAISCoordinator.MAISEnum getTag() {
		return MAISCoordinator.MAISEnum.RESET;
	}

	@Override
	synchronized public void onError(MAISErrorEvent errorEvent) {
		Utils.logDebug(TAG, "State: " + mState + " Error Event: " + errorEvent.toString());

		postError(getTag(), errorEvent);

		mState = STATE_PROCESS_DONE;
		notifyAll();
	}

	@Override
	synchronized public void onSuccess(MAISEvent event) {
		Utils.logDebug(TAG, "Success Event: " + event.toString());

		// After GET_SUBSCRIPTIONS the list is stored, and event types are fetched only if they are
		// still missing. If the coordinator is gone the state is still STATE_PROCESS_RESET, and
		// that step then finds no parent and finishes.
		switch (event.getEventType()) {
			case GET_SUBSCRIPTIONS: {
				MAISCoordinator parent = mParent.get();
				mState = STATE_PROCESS_RESET;
				if (parent != null) {
					parent.setSubscriptions(((GetMAISSubscriptionsSuccessEvent)event).getSubscriptions());

					if (!parent.hasLoadedEventTypes()) {
						mState = STATE_GET_EVENT_TYPES;
					}
				}
				break;
			}
			case GET_EVENT_TYPES: {
				MAISCoordinator parent = mParent.get();
				mState = STATE_PROCESS_RESET;
				if (parent != null) {
					parent.setEventTypes(((GetMAISEventTypesSuccessEvent)event).getEventTypes());
				}
				break;
			}
			case UNSUBSCRIBE: {
				MAISCoordinator parent = mParent.get();
				mState = STATE_PROCESS_RESET;
				if (parent != null) {
					parent.removeSubscription(((MAISUnsubscribeEvent)event).getSubscriptionId());
				}
				break;
			}
			// Any other event type ends the run.
			default:
				mState = STATE_PROCESS_DONE;
				break;
		}
		notifyAll();
	}

	@Override
	synchronized public void process() {
		// Each branch sends at most one request. The wait at the end releases the monitor until a
		// callback sets the next state.
		switch (mState) {
			case STATE_GET_SUBSCRIPTIONS: {
				try {
					executeBackgroundTask(makeSubscriptionsSender(getFIId(), getCustomerId()));
				} catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException e) {
					Utils.logError(TAG, "Get subscriptions exception: ", e);

					postError(getTag(), new MAISErrorEvent(MAISEventEnum.GET_SUBSCRIPTIONS, e));

					mState = STATE_PROCESS_DONE;
				}
				break;
			}
			case STATE_GET_EVENT_TYPES: {
				try {
					executeBackgroundTask(makeGetEventTypesSender(getFIId()));
				} catch (SecureVaultException | UnknownHostException | GWSecurityException e) {
					Utils.logError(TAG, "Get event types exception: ", e);

					postError(getTag(), new MAISErrorEvent(MAISEventEnum.GET_EVENT_TYPES, e));

					mState = STATE_PROCESS_DONE;
				}
				break;
			}
			case STATE_PROCESS_RESET: {
				MAISCoordinator parent = mParent.get();
				// Preset to done, so having nothing to delete or no coordinator ends the run. The
				// state goes back to STATE_PROCESS_RESET only once a delete has been sent.
				mState = STATE_PROCESS_DONE;

				if (parent != null) {
					String[] subscriptionIds = parent.getSubscriptionIds();

					if (subscriptionIds.length > 0) {
						Subscription subscription = null;

						// Stops at the first id whose subscription has a listed event type. For
						// example, with ids [a, b] where a's type is unlisted, b is deleted.
						for (int i=0; i<subscriptionIds.length && subscription == null; i++) {
							subscription = parent.getSubscriptionById(subscriptionIds[i]);

							if (!parent.isEventTypeListed(subscription.getEventType())) {
								subscription = null;
							}
						}

						if (subscription != null) {
							try {
								executeBackgroundTask(makeDeleteSubscriptionSender(getFIId(), getCustomerId(), subscription.getId(), subscription.getEventType()));
								mState = STATE_PROCESS_RESET;
							} catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException e) {
								Utils.logError(TAG, "Unsubscribe exception: ", e);

								MAISErrorEvent error = new MAISErrorEvent(MAISEventEnum.UNSUBSCRIBE, e);
								// The callback names the subscription's id, event type and account
								// so the posted error identifies what failed to delete.
								error.setCallback(new MAISCallback(subscription.getId(), subscription.getEventType(), subscription.getAccount()));
								postError(getTag(), error);

								mState = STATE_PROCESS_DONE;
							}
						}
					}
				}
				break;
			}
		}
		// Blocks only while a request is in flight; terminal states return to run() at once.
		if (STATE_PROCESS_DONE != mState && mState != STATE_NOT_STARTED) {
			try {
				wait();
			} catch (InterruptedException e) {
				Utils.logDebug(TAG, "Thread interrupted.");
			}
		}
	}

	@Override
	public void start() {
		MAISCoordinator parent = mParent.get();
		// Default when the coordinator is gone or already has both lists loaded.
		mState = STATE_PROCESS_RESET;

		if (parent != null) {
			// See if we have to get basic data
			if (!parent.hasLoadedSubscriptions()) {
				mState = STATE_GET_SUBSCRIPTIONS;
			} else if (!parent.hasLoadedEventTypes()) {
				mState = STATE_GET_EVENT_TYPES;
			}
		}
	}

}
