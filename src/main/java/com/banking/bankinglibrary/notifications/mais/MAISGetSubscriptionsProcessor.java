/*
 * Loads the subscription list and then the event type list into the coordinator, skipping
 * whichever is already cached. start picks the first missing piece as the state (1 for
 * subscriptions, 2 for event types, 99 for nothing to do). process sends that request and blocks
 * on this object's monitor until onSuccess or onError records the outcome and calls notifyAll.
 * Failures, whether thrown while building a request or reported back, are posted under the
 * SUBSCRIPTIONS tag.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.mais.events.GetMAISEventTypesSuccessEvent;
import app.mais.events.GetMAISSubscriptionsSuccessEvent;
import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISEvent;

import java.net.UnknownHostException;

class MAISGetSubscriptionsProcessor extends MAISProcessor {
    private static final String TAG = "MAISGetSubscriptionsProcessor";

    //Public Constructors
    public MAISGetSubscriptionsProcessor(final MAISCoordinator parent) {
        super(parent);
    }

    //Overridden Methods
    @Override
    public String getSubscriptionId() {
        return null;
    }
    @Override
    public MAISCoordinator.MAISEnum getTag() {
        return MAISCoordinator.MAISEnum.SUBSCRIPTIONS;
    }

    @Override
    public synchronized void onError(final MAISErrorEvent errorEvent) {
        Utils.logDebug(TAG, "State: " + mState + " Error Event: "+errorEvent.toString());
        postError(getTag(), errorEvent);
        // State 99 ends the run and lets process return after it wakes.
        mState = 99;
        notifyAll();
    }

    @Override
    public synchronized void onSuccess(final MAISEvent event) {
        Utils.logDebug(TAG, "Success Event: " + event.toString());
        switch (event.getEventType()) {
            case GET_SUBSCRIPTIONS:
                // The coordinator is held weakly. If it has been collected, the result is
                // discarded.
                final MAISCoordinator parent = mParent.get();
                // Set before the check, so the run ends here when the coordinator is gone or the
                // event types are already loaded.
                mState = 99;
                if (parent != null) {
                    final GetMAISSubscriptionsSuccessEvent subscriptionEvent = (GetMAISSubscriptionsSuccessEvent) event;
                    parent.setSubscriptions(subscriptionEvent.getSubscriptions());
                    //If the subscription list is loaded and the list of event types (used for
                    // creating new subscriptions) is not, set the next state to get the event
                    // types.
                    if (!parent.hasLoadedEventTypes()) {
                        mState = 2;
                    }
                }
                break;
            case GET_EVENT_TYPES:
                final MAISCoordinator parent2 = mParent.get();
                mState = 99;
                if (parent2 != null) {
                    final GetMAISEventTypesSuccessEvent typesEvent = (GetMAISEventTypesSuccessEvent) event;
                    parent2.setEventTypes(typesEvent.getEventTypes());
                }
                break;
            default:
                // Any other event type ends the run without storing anything.
                mState = 99;
                break;
        }

        // Wakes process, which is waiting on this same monitor.
        notifyAll();
    }

    @Override
    public synchronized void process() {
        switch (mState) {
            case 1:
                try {
                    executeBackgroundTask(makeSubscriptionsSender(getFIId(), getCustomerId()));
                } catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException ex) {
                    Utils.logError(TAG, "Get subscriptions exception: ", ex);
                    final MAISErrorEvent error = new MAISErrorEvent(MAISEventEnum.GET_SUBSCRIPTIONS, ex);
                    postError(getTag(), error);
                    // A request that could not be built leaves nothing outstanding, so state 99
                    // keeps process from waiting.
                    mState = 99;
                }
                break;
            case 2:
                try {
                    executeBackgroundTask(makeGetEventTypesSender(getFIId()));
                } catch (SecureVaultException | UnknownHostException | GWSecurityException ex) {
                    Utils.logError(TAG, "Get event types exception: ", ex);
                    final MAISErrorEvent error = new MAISErrorEvent(MAISEventEnum.GET_EVENT_TYPES, ex);
                    postError(getTag(), error);
                    mState = 99;
                }
                break;
        }

        // Waits only while a request is outstanding. process, onSuccess and onError share this
        // monitor, so a callback from another thread cannot run until wait releases it, and its
        // notifyAll is not lost. A callback made on this thread during executeBackgroundTask sets
        // 99 first, so the wait is skipped.
        if (99 != mState && 0 != mState) {
            try {
                wait();
            } catch (InterruptedException ex) {
                Utils.logDebug(TAG, "Thread interrupted.");
                mState = 99;
                // Catching InterruptedException clears the interrupt flag, so it is set again for
                // code further up the stack.
                Thread.currentThread().interrupt();
            }
        }

    }

    @Override
    public void start() {
        final MAISCoordinator parent = mParent.get();
        // Example: nothing cached gives 1; subscriptions cached but no event types gives 2; both
        // cached, or the coordinator gone, gives 99, and process sends nothing.
        mState = 99;
        if (parent != null) {
            if (!parent.hasLoadedSubscriptions()) {
                mState = 1;
            } else if (!parent.hasLoadedEventTypes()) {
                mState = 2;
            }
        }
    }
}
