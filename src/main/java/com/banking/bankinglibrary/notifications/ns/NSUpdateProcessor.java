/*
 * Runs a blocking state machine that makes sure this device's notifications-service destination
 * carries the current FCM token, then syncs the local token tracking data. prepare picks the first
 * state. Each processState call starts the request for the current state and waits on this object.
 * onSuccess or onError then choose the next state and call notifyAll to release that wait. State
 * 99 means failure and 0 means finished, and processState does not wait in either. The usual path
 * is: load destinations, find this device's one, then create it and reload, or update its token,
 * and finally sync tracking.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;

import events.DestinationFoundEvent;
import events.GetDestinationsEvent;
import events.NSEvent;
import app.notifications.FindDestinationRequest;
import app.notifications.SyncTrackingRequest;

/**
 * This processor updates the user destination object as needed, and syncs the devices
 * token tracking data.
 *
 */
public class NSUpdateProcessor extends NSProcessor {

    private static final String LOG_TAG = "NSUpdateProcessor";

    /**
     * Token to register, compared with a destination's contact info to decide whether the backend
     * copy is current.
     */
    public final String fcmToken;
    /**
     * Only passed on to the sync tracking request in state 10.
     */
    public final long customerId2;
    /**
     * Locally stored destination id; the literal "ID_NOT_SET" is treated as having no local id.
     */
    public final String destinationId;

    /**
     * Set by onSuccess, then read by processState for the update (state 9) and sync (state 10)
     * requests.
     */
    public Destination destination;
    /**
     * Becomes true after a create succeeds and is passed to the sync request, so sync knows the
     * destination is new.
     */
    public boolean destinationCreated;


    public NSUpdateProcessor(String fcmToken, long customerId2, String destinationId,
                                NSCoordinator coordinator) {
        super(coordinator);
        this.fcmToken = fcmToken;
        this.customerId2 = customerId2;
        this.destinationId = destinationId;
        this.destination = null;
        this.destinationCreated = false;
    }


    @Override
    public synchronized void onError(NSErrorEvent event) {
        Utils.logDebug(LOG_TAG, "State: " + this.state + " Error Event: " + event.toString());
        // The error goes to listeners before the state changes, so anything woken by notifyAll
        // already sees the reported failure.
        notifyError(this.getProcessType(), event);
        this.state = 99;
        // Wakes the wait at the end of processState, which ends with state 99.
        this.notifyAll();
    }



    @Override
    public synchronized void onSuccess(NSEvent event) {
        Utils.logDebug(LOG_TAG, "Success Event: " + event.toString());
        switch (event.getEventType()) {
            case GET_DESTINATIONS:
                // A missing coordinator drops to state 99, because the loaded list has nowhere to
                // be stored.
                NSCoordinator coordinator = this.coordinatorRef.get();
                if (coordinator != null) {
                    coordinator.setDestinationList(((GetDestinationsEvent) event).getDestinations());
                    // State 1 is the first load from prepare; any other state here means the
                    // reload after a create (state 7).
                    if (1 == this.state) {
                        // look for the destination of this device
                        this.state = 3;
                    }
                    else {
                        // look for the newly created destination
                        this.state = 8;
                    }
                }
                else {
                    this.state = 99;
                }
                break;
            case FIND_DESTINATION:
                Destination dest = ((DestinationFoundEvent) event).getDestination();
                // Only state 3 checks the found destination against local data; any other state
                // means the post-create lookup from state 8.
                if (3 == this.state) {
                    Utils.logDebug(LOG_TAG, "Confirming token tracking data:");
                    // No destination matched, so one is created in state 4 and the flow goes 4 → 7
                    // → 8 → 10.
                    if (dest == null) {
                        Utils.logDebug(LOG_TAG, "No destination found for this device creating a new destination.");
                        this.state = 4;
                    } else if (this.destinationId.equals(dest.getId())) {
                        if (!this.fcmToken.equals(dest.getContactInfo())) {
                            Utils.logDebug(LOG_TAG, "NS destination is out of sync so updating destination.");
                            try {
                                this.destination = updateDestination(dest, this.fcmToken);
                                this.state = 9;
                            } catch (NSProcessException e) {
                                // updateDestination throws NSProcessException only for an empty
                                // token, hence this message.
                                Utils.logError(LOG_TAG, "Update destination failed. The FCM token was an empty " +
                                        "string.", e);
                                this.reportError(this.getProcessType(), NSEventEnum.FIND_DESTINATION, e);
                                this.state = 99;
                            }
                        }
                        else {
                            Utils.logDebug(LOG_TAG, "Local token tracking data is out of sync so updating that data.");
                            this.destination = dest;
                            this.state = 10;
                        }
                    } else if("ID_NOT_SET".equals(this.destinationId)) {
                        //If this token is set in the back end, but non existent locally
                        boolean tokenSetInBackEnd = this.fcmToken.equals(dest.getContactInfo());
                        if (tokenSetInBackEnd) {
                            Utils.logDebug(LOG_TAG, "Local token tracking data is not setup, executing setup of that data.");
                            this.destination = dest;
                            this.state = 10;
                        }
                        //Otherwise the token in the back end is outdated, so update it.
                        else {
                            Utils.logDebug(LOG_TAG, "NS destination exists, but is out of sync so updating destination.");
                            try {
                                this.destination = updateDestination(dest, this.fcmToken);
                                this.state = 9;
                            } catch (NSProcessException e) {
                                Utils.logError(LOG_TAG, "Update destination failed. The FCM token was an empty " +
                                        "string.", e);
                                this.reportError(this.getProcessType(), NSEventEnum.FIND_DESTINATION, e);
                                this.state = 99;
                            }
                        }
                    } else if (this.fcmToken.equals(dest.getContactInfo())) {
                        this.destination = dest;
                        this.state = 10;
                    } else {
                        //Otherwise the token in the back end is outdated, so update it.
                        try {
                            this.destination = updateDestination(dest, this.fcmToken);
                            this.state = 9;
                        } catch (NSProcessException e) {
                            Utils.logError(LOG_TAG, "Update destination failed. The FCM token was an empty " +
                                    "string.", e);
                            this.reportError(this.getProcessType(), NSEventEnum.FIND_DESTINATION, e);
                            this.state = 99;
                        }
                    }
                } else {
                    // After a create, a missing destination fails with NO_DESTINATION_FOUND rather
                    // than trying to create again.
                    if (dest != null) {
                        Utils.logDebug(LOG_TAG, "Located newly created destination with id " + dest.getId());
                        this.destination = dest;
                        this.state = 10;
                    } else {
                        NSProcessException e = new NSProcessException(NSProcessException.ErrorEnum.NO_DESTINATION_FOUND,
                                "Could not find newly created destination in NS destination list.");
                        Utils.logError(LOG_TAG, "Failed trying to locate newly created NS destination!!!", e);
                        this.reportError(this.getProcessType(), NSEventEnum.FIND_DESTINATION, e);
                        this.state = 99;
                    }
                }
                break;
            case CREATE_DESTINATION:
                // reload the destinations to find the newly created one
                this.state = 7;
                this.destinationCreated = true;
                break;
            case UPDATE_DESTINATION:
                // this.destination was set in the FIND_DESTINATION branch that moved to state 9;
                // without it nothing can be synced.
                if (this.destination != null) {
                    coordinator = this.coordinatorRef.get();
                    if (coordinator != null) {
                        // Replaces the coordinator's copy with the changed destination so its list
                        // stays consistent with the backend.
                        coordinator.updateDestination(this.destination);
                    }
                    // Cleared because this path updated an existing destination rather than
                    // creating one.
                    this.destinationCreated = false;
                    this.state = 10;
                }
                else {
                    this.state = 99;
                }
                break;
            default:
                this.state = 99;
        }

        // Always notifies, including after state 99, so processState never stays blocked after a
        // result.
        this.notifyAll();
    }

    /**
     * Returns the NSEnum of the type of the notifications service process
     * @return the NSEnum associated with the process
     */
    @Override
    public NSCoordinator.NSEnum getProcessType() {
        return NSCoordinator.NSEnum.UPDATE;
    }




    @Override
    public synchronized void processState() {
        // States 1, 3, 4, 7, 8, 9 and 10 each start one task; other states start nothing and only
        // reach the wait check below.
        switch (this.state) {
            // create a destination for this device
            case 4:
                try {
                    // The create request uses the current fcmToken as the destination's contact
                    // info.
                    this.startTask(buildCreateRequest(this.getFiId(), this.getCustomerId(),
                        this.fcmToken));
                } catch (NSProcessException | SecureVaultException | UnknownHostException
                        | GWSecurityException e) {
                    // Any failure while building the request ends the run in state 99, and no task
                    // is started.
                    Utils.logError(LOG_TAG, "Create destination exception. ", e);
                    this.reportError(this.getProcessType(), NSEventEnum.CREATE_DESTINATION, e);
                    this.state = 99;
                }
                break;
            // load the destinations, first time or after creating one
            case 1:
            // The same get request serves the first load (1) and the reload after a create (7);
            // onSuccess tells them apart by state.
            case 7:
                try {
                    this.startTask(buildGetRequest(this.getFiId(), this.getCustomerId()));
                } catch (NSProcessException | SecureVaultException | UnknownHostException e) {
                    Utils.logError(LOG_TAG, "Get destinations exception: ", e);
                    this.reportError(this.getProcessType(), NSEventEnum.GET_DESTINATIONS, e);
                    this.state = 99;
                } catch (GWSecurityException e) {
                    Utils.logError(LOG_TAG, "Get destinations exception: ", e);
                    this.reportError(this.getProcessType(), NSEventEnum.GET_DESTINATIONS, e);
                    this.state = 99;
                }
                break;
            // look for the destination of this device
            case 3:
                // Searches with the stored id and token; onSuccess compares the result with both.
                this.startTask(new FindDestinationRequest(this.destinationId, this.fcmToken, this));
                break;
            // look for the newly created destination
            case 8:
                // Passes the "ID_NOT_SET" literal instead of the stored id, because the new
                // destination's id is not yet known locally.
                this.startTask(new FindDestinationRequest("ID_NOT_SET", this.fcmToken, this));
                break;
            // update the destination on the backend
            case 9:
                try {
                    // this.destination already holds the new token, set by updateDestination in
                    // onSuccess.
                    this.startTask(buildUpdateRequest(this.getFiId(), this.getCustomerId(),
                        this.destination));
                } catch (NSProcessException | SecureVaultException | UnknownHostException
                        | GWSecurityException e) {
                    Utils.logError(LOG_TAG, "Update destination exception: ", e);
                    this.reportError(this.getProcessType(), NSEventEnum.UPDATE_DESTINATION, e);
                    this.state = 99;
                }
                break;
            // sync the local token tracking data with the destination
            case 10:
                if(destination != null) {
                    // The destination's own id is used, so tracking follows the backend id even
                    // when it differs from the stored destinationId.
                    this.startTask(new SyncTrackingRequest(this.destination.getId(), this.customerId2,
                        this.destinationCreated, this));
                }
                else {
                    NSProcessException exception = new NSProcessException(
                            NSProcessException.ErrorEnum.NO_DESTINATION_FOUND,
                            "Destination is null.");
                    Utils.logError(LOG_TAG,"Syncing tracking data with a null destination " +
                            "cannot be done!", exception);
                    this.reportError(this.getProcessType(),NSEventEnum.SYNC_TRACKING, exception);
                    this.state = 99;
                }

                break;
            default:
                break;
        }

        // wait for the task result unless failed (99) or finished (0)
        boolean errorSet = 99 == this.state;
        // wait() releases this object's monitor, which lets the synchronized onSuccess and onError
        // run and set the next state.
        if(!errorSet && 0 != this.state) {
            try {
                this.wait();
            } catch (InterruptedException ignored) {
                Utils.logDebug(LOG_TAG, "Thread interrupted.");
                // Restores the interrupt flag so callers up the stack can still see it, and marks
                // the run failed.
                Thread.currentThread().interrupt();
                this.state = 99;
            }
        }
    }

    @Override
    public void prepare() {
        NSCoordinator coordinator = this.coordinatorRef.get();
        if(coordinator != null) {
            // When the coordinator already holds a destination list, the load step is skipped and
            // the run goes straight to the lookup (state 3).
            if(!coordinator.hasDestinations()) {
                this.state = 1;
            }
            else {
                this.state = 3;
            }
        }
        else {
            // Without a coordinator the run fails before any request is started.
            this.state = 99;
        }
    }


    /**
     * Sets a new device token on the destination. When the destination's platform differs
     * from this app's platform, the platform, name and device type are updated as well.
     *
     * @param newToken a new device token for registering with the backend
     * @throws NSProcessException if the new token is empty
     */
    public final Destination updateDestination(final Destination destination, final String newToken)
            throws NSProcessException {

        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches setContactInfo.
        if (TextUtils.isEmpty(newToken)) {
            NSProcessException exception = new NSProcessException(
                    NSProcessException.ErrorEnum.NO_DEVICE_TOKEN,
                    "Can not update a destination without a device token");
            throw exception;
        }

        // The passed destination is changed in place and the same object is returned.
        destination.setContactInfo(newToken);
        // For example, a destination registered from another platform gets this app's platform
        // string, with name and device type refreshed from NSCoordinator; a matching platform
        // keeps those fields and changes only the token.
        if (!destination.getPlatform().equalsIgnoreCase(Utils.getStringOrNull(R.string.ns_platform_string))) {
            destination.setPlatform(Utils.getStringOrNull(R.string.ns_platform_string));
            destination.setName(NSCoordinator.getDeviceInfo());
            destination.setDeviceType(NSCoordinator.getDeviceDetails());

        }

        return destination;
    }


}
