/*
 * Deletes one notification destination and then clears its tracking, as a state machine run by
 * NSProcessor.run. prepare picks state 11 when the coordinator is still alive and a destination id
 * is set, otherwise 99. For each state, processState sends that step's request and then blocks in
 * wait() until onSuccess or onError changes the state and calls notifyAll. A DELETE_DESTINATION
 * success removes the destination from the coordinator and moves to 12. Any other success,
 * including the tracking removal, or any error ends the machine at 99.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import events.NSEvent;
import app.notifications.DeleteDestinationRequest;
import app.notifications.RemoveTrackingRequest;

/**
 * Handles deleting a notification destination and removing its tracking.
 */
public class NSDeleteProcessor extends NSProcessor {
    
    /**
     * Id of the destination to delete. prepare checks it for emptiness; it is then used in the
     * request URL and to remove the destination from the coordinator.
     */
    public final String destinationId;
    
    public NSDeleteProcessor(String destinationId, NSCoordinator coordinator) {
        super(coordinator);
        this.destinationId = destinationId;
    }
    
    @Override
    public synchronized void onError(NSErrorEvent error) {
        Utils.logDebug("NSDeleteProcessor", "State: " + state + " Error Event: " + error.toString());
        notifyError(getProcessType(), error);
        // Any error ends the machine; notifyAll wakes processState, which is blocked in wait() on
        // this same monitor.
        state = 99;
        notifyAll();
    }
    
    @Override
    public synchronized void onSuccess(NSEvent event) {
        Utils.logDebug("NSDeleteProcessor", "Success Event: " + event.toString());
        if (event.getEventType() == NSEventEnum.DELETE_DESTINATION) {
            NSCoordinator coordinator = coordinatorRef.get();
            if (coordinator != null) {
                coordinator.removeDestination(destinationId);
                NSCoordinator.setCustomerId(null);
            }
            state = 12;
        } else {
            // Any other event type lands here, such as the REMOVE_TRACKING success for the request
            // sent in state 12, so a successful tracking removal ends the run.
            state = 99;
        }
        notifyAll();
    }
    
    @Override
    public NSCoordinator.NSEnum getProcessType() {
        return NSCoordinator.NSEnum.DELETE;
    }
    
    /**
     * This method is called in a loop until the worker task comes to an end.
     */
    @Override
    public synchronized void processState() {
        switch (state) {
            // delete the destination
            case 11:
                try {
                    // getCustomerId can throw NSProcessException here, so that exception is in the
                    // catch list next to the exceptions from building the request.
                    startTask(buildDeleteRequest(getFiId(), getCustomerId(), destinationId));
                } catch (SecureVaultException | UnknownHostException | GWSecurityException | NSProcessException e) {
                    Utils.logError("NSDeleteProcessor", "Delete destination exception: ", e);
                    reportError(getProcessType(), NSEventEnum.DELETE_DESTINATION, e);
                    // State 99 stops the run loop and also skips the wait below, since no request
                    // was sent that could wake it.
                    state = 99;
                }
                break; 
                
            // remove the tracking of the deleted destination
            case 12:
                startTask(new RemoveTrackingRequest(this));
                break;
                
            default:
                state = 99;
        }
        // processState is synchronized, and so are the callbacks, so they cannot change state
        // until wait() releases the monitor. An interrupt returns with the state unchanged; run
        // then calls processState again, and the step's request is sent again.
        if(state != 99 && state != 0) {
            try {
                wait();
            }
            catch(InterruptedException e) {
                Utils.logDebug("NSDeleteProcessor", "Thread interrupted.");
            }
        }
    }
    
    
    @Override
    public void prepare() {
        NSCoordinator coordinator = coordinatorRef.get();
        if (coordinator == null || TextUtils.isEmpty(destinationId)) {
            state = 99;
        } else {
            state = 11;
        }
    }
    
    public final DeleteDestinationRequest buildDeleteRequest(String fiId, String customerId, String destinationId) 
            throws SecureVaultException, UnknownHostException, GWSecurityException {
                
        // The URL comes from a resource template filled with fiId, customerId and destinationId.
        // Headers are signed over this relative URL with the DELETE method, while the request is
        // sent to the full URL.
        String requestUrl = Utils.getFormattedString(R.string.delete_notification_destination, fiId, customerId, destinationId);
        String endpoint = RequestHeaders.getFullUrl(requestUrl);
        Map<String, String> header = RequestHeaders.getSignedHeaders(requestUrl, BaseRequestCreator.REQUEST_METHOD_DELETE);
        
        return new DeleteDestinationRequest(endpoint, header, this, destinationId);        
    }
}
