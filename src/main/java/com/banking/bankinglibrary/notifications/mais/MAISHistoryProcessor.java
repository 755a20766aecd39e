/*
 * Fetches the message history from an encoded date and stores it in the coordinator, posting
 * failures under the MESSAGES tag. start arms state 6 only when there is a date and no messages
 * are cached. process then sends the request and waits on this object's monitor until onSuccess or
 * onError sets 99 and calls notifyAll.
 */
package com.banking.bankinglibrary.notifications.mais;

import android.text.TextUtils;

import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.mais.events.GetMessagesSuccessEvent;
import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISEvent;

import java.net.UnknownHostException;

class MAISHistoryProcessor extends MAISProcessor {
    private static final String TAG = "MAISHistoryProcessor";
    /**
     * Passed unchanged to the sender. If it is null or empty, start never arms the request.
     */
    private final String mEncodedDateStr;

    //Constructors
    public MAISHistoryProcessor(final String encodedDate,
                                final MAISCoordinator parent) {
        super(parent);
        mEncodedDateStr = encodedDate;
    }

    //Overridden methods
    @Override
    public String getSubscriptionId() {
        return null;
    }

    @Override
    public MAISCoordinator.MAISEnum getTag() {
        return MAISCoordinator.MAISEnum.MESSAGES;
    }

    @Override
    public synchronized void onError(final MAISErrorEvent errorEvent) {
        Utils.logDebug(TAG, "State: " + mState + " Error Event: "+errorEvent.toString());
        postError(getTag(), errorEvent);
        mState = 99;
        notifyAll();
    }

    @Override
    public synchronized void onSuccess(final MAISEvent event) {
        Utils.logDebug(TAG, "Success Event: " + event.toString());
        if (event.getEventType() == MAISEventEnum.GET_MESSAGES) {
            final MAISCoordinator parent = mParent.get();
            // Set before the parent check, so the run ends even if the coordinator has been
            // collected and the messages are discarded.
            mState = 99;
            if (parent != null) {
                final GetMessagesSuccessEvent messageEvent = (GetMessagesSuccessEvent) event;
                parent.setMessages(messageEvent.getMessages());
            }

        } else {
            // Any other event type ends the run without storing messages.
            mState = 99;
        }

        notifyAll();
    }

    @Override
    public synchronized void process() {
        if (mState == 6) {
            try {
                executeBackgroundTask(makeGetMessagesSender(getFIId(), getCustomerId(), mEncodedDateStr));
            } catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException ex) {
                Utils.logError(TAG, "Get subscriptions exception: ", ex);
                final MAISErrorEvent error = new MAISErrorEvent(MAISEventEnum.GET_MESSAGES, ex);
                postError(getTag(), error);
                // The request was never sent, so state 99 keeps process from waiting for a reply.
                mState = 99;
            }
        }

        // Same handshake as in the subscriptions processor: the shared monitor keeps a callback
        // from another thread from being lost, and a callback on this thread sets 99 before this
        // check.
        if (99 != mState && 0 != mState) {
            try {
                wait();
            } catch (InterruptedException ex) {
                Utils.logDebug(TAG, "Thread interrupted.");
            }
        }

    }

    @Override
    public void start() {
        final MAISCoordinator parent = mParent.get();
        // Example: a live coordinator, a non-empty date and no cached messages give 6. With
        // messages cached the state stays 99 unless messageHistory was called with clearExisting
        // set to true.
        mState = 99;
        if (parent != null
                && !TextUtils.isEmpty(mEncodedDateStr)
                && !parent.hasMessages()) {
            mState = 6;
        }
    }

}
