/*
 * Base for the Notification Service state machines. run calls prepare once, then calls
 * processState repeatedly until a subclass sets state to 99 or 0, and finally tells a still-alive
 * coordinator that this process type is done. Each step sends its work through startTask, which
 * keeps one NSRequestHandler at a time and cancels the one before it. The coordinator is held
 * weakly, so each use checks for null and does nothing if it has been collected. The class also
 * builds the signed create, get and update requests, using an FI id and customer id that are
 * looked up once and cached.
 */
package com.banking.bankinglibrary.notifications.ns;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.Map;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;
import app.notifications.CreateDestinationRequest;
import app.notifications.GetDestinationsRequest;
import app.notifications.NSRequest;
import app.notifications.UpdateDestinationRequest;
import app.data.AppSession;

/**
 * The base class for the state machines responsible for talking to Notification Service.
 * The current state is processed until the resulting state is 99 or 0,
 * meaning end of the processing.
 */
public abstract class NSProcessor implements Runnable, NSEventListener {

    /**
     * Handler of the request now in flight. startTask replaces it, and cancelTask or clearTask
     * sets it to null.
     */
    public NSRequestHandler requestHandler = null;
    
    /** Reference to the coordinator */
    public final WeakReference<NSCoordinator> coordinatorRef;

    /** The current state of the machine. */
    public int state;
    
    /**
     * Cached lookups, filled on first use by getFiId and getCustomerId.
     */
    public String fiId;
    public String customerId;
    
    public NSProcessor(NSCoordinator coordinator) {
        coordinatorRef = new WeakReference<>(coordinator);
        // 0 is a terminal state, so if a subclass's prepare leaves it at 0, run exits without
        // processing anything.
        state = 0;
    }
    
    /**
     * Launches background thread to process the request. 
     */
    public void startTask(NSRequest request) {
        NSRequestHandler handler = new NSRequestHandler(request, this);
        // The previous handler's tasks are cancelled first. The new handler is stored before
        // dispatch so that cancelTask and stop can reach it while it runs.
        cancelTask();
        requestHandler = handler;
        handler.dispatch();
    }
    
    public String getCustomerId() throws NSProcessException {
        // A failed lookup is not cached, so each call asks AppSession again until a customer id is
        // found. A missing AppSession also ends in the exception.
        if (customerId == null) {
            AppSession db = AppSession.getInstance();
            if(db != null) {
                customerId = db.getCustomerGuid();
            }
            if(customerId == null) {
                throw new NSProcessException(NSProcessException.ErrorEnum.NO_CUSTOMER_ID,
                        "Missing FI customer Id. Is data store loaded?");
            } 
        }
        return customerId;
    }
    
    public String getFiId() {
        if (fiId == null) {
            fiId = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
        }
        return fiId;
    }
    
    /**
     * @return the process type of the processor.
     */
    public abstract NSCoordinator.NSEnum getProcessType();
    
    /**
     * Headers are signed over the relative URL with POST, while the request is sent to the full
     * URL. The device OS version and device details are passed in that order, with the push
     * destination id, the PUSH protocol and the platform string resource.
     */
    public CreateDestinationRequest buildCreateRequest(String fiId, String customerId, String pushDestId) throws SecureVaultException, UnknownHostException, GWSecurityException {
        String requestUrl = Utils.getFormattedString(R.string.add_notification_destination, fiId, customerId);
        Map<String, String> header = RequestHeaders.getSignedHeaders(requestUrl, BaseRequestCreator.REQUEST_METHOD_POST);
        String endpoint = RequestHeaders.getFullUrl(requestUrl);
        String deviceDetails = NSCoordinator.getDeviceDetails();
        String deviceOsVersion = NSCoordinator.getDeviceInfo();
        
        return new CreateDestinationRequest(endpoint, header, this, deviceOsVersion, deviceDetails, pushDestId, 
                Destination.Protocol.PUSH, Utils.getStringOrNull(R.string.ns_platform_string));
    }
    
    public GetDestinationsRequest buildGetRequest(String fiId, String customerId) throws SecureVaultException, UnknownHostException, GWSecurityException {
        String requestUrl = Utils.getFormattedString(R.string.get_notification_destinations, fiId, customerId);
        Map<String, String> header = RequestHeaders.getSignedHeaders(requestUrl, BaseRequestCreator.REQUEST_METHOD_GET);
        String endpoint = RequestHeaders.getFullUrl(requestUrl);
        
        return new GetDestinationsRequest(endpoint, header, this);
    }
         
    public UpdateDestinationRequest buildUpdateRequest(String fiId, String customerId, Destination destination) 
            throws SecureVaultException, UnknownHostException, GWSecurityException {
                
        String requestUrl = Utils.getFormattedString(R.string.update_notification_destination, fiId, customerId);
        Map<String, String> header = RequestHeaders.getSignedHeaders(requestUrl, BaseRequestCreator.REQUEST_METHOD_PUT);
        String endpoint = RequestHeaders.getFullUrl(requestUrl);
        
        return new UpdateDestinationRequest(endpoint, header, this, destination);        
    }
    
    public void reportError(NSCoordinator.NSEnum processType, NSEventEnum event, Throwable throwable) {
        notifyError(processType, new NSErrorEvent(event, throwable));
    }
    
    /**
     * Errors are only recorded on the coordinator; if it has been collected, the error is dropped.
     */
    public void notifyError(NSCoordinator.NSEnum processType, NSErrorEvent error) {
        NSCoordinator coordinator = coordinatorRef.get();
        if (coordinator != null) {
            coordinator.setErrorEvent(processType, error);
        }
    }

    /**
     * This method is called in a loop until the worker task comes to an end.
     */
    public abstract void processState();

    /**
     * Drops the handler reference without cancelling it, unlike cancelTask.
     */
    public void clearTask() {
        requestHandler = null;
    }
    
    /**
     * Method to run initialization task before running the state machine.
     */
    public abstract void prepare();
    
    public void stop() {
        // The run loop exits the next time it checks state, and the current handler's tasks are
        // cancelled.
        state = 99;
        cancelTask();
    }
    
    public final void cancelTask() {
        if (requestHandler != null) {
            Utils.logDebug("NSProcessor", "Stopping NS background task");
            requestHandler.cancel();
            // Setting the field to null makes repeated cancels, such as those from startTask and
            // stop, do nothing.
            requestHandler = null;
        }
    }
    
    @Override
    public void run() {
        prepare();
        while (true) {
            if (99 == state || 0 == state) {
                break;
            }
            processState();
        }
        // Reached on every exit from the loop, whether the machine finished normally or failed.
        final NSCoordinator coordinator = coordinatorRef.get();
        if (coordinator != null) {
            coordinator.notifyIfCleared(getProcessType());
        }
    }
}
