/*
 * State machine that points this device's existing GCM destination at a new FCM token and then
 * converts its tracking. processState takes one step per call and then waits on this object until
 * onSuccess or onError sets the next state and calls notifyAll. The path runs from 1 (fetch all
 * destinations, only when none are loaded) to 2 (find the account's GCM destination). From there
 * it goes either to 4 (none found: queue a create on the coordinator and finish) or to 5 (send the
 * prepared destination) and then 6 (convert tracking). State 99 ends the run, and any event type
 * other than the three handled also sets 99.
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
import app.notifications.ConvertGcmTrackingRequest;
import app.notifications.FindGcmDestinationRequest;

public class UpdateProcessor extends NSProcessor {
    private static final String TAG = "NSUpdateProcessor";
    public final String deviceToken;
    public final String accountId;
    public final long trackingId;
    /**
     * Set on FIND_GCM_DESTINATION to the found destination after prepareDestination edits it.
     * Steps 5 and 6 and the UPDATE_DESTINATION branch read it.
     */
    public Destination destination;

    public UpdateProcessor(String mAccountId, String deviceToken, long trackingId, NSCoordinator coordinator) {
        super(coordinator);
        this.accountId = mAccountId;
        this.deviceToken = deviceToken;
        this.trackingId = trackingId;
        destination = null;
    }

    @Override
    public void prepare() {
        NSCoordinator coordinator = coordinatorRef.get();
        if (coordinator != null) {
            if (!coordinator.hasDestinations()) {
                state = 1;
            } else {
                state = 2;
            }
        } else {
            state = 99;
        }
    }

    @Override
    public synchronized void onError(NSErrorEvent errorEvent) {
        Utils.logDebug(TAG, "State: " + state + " Error Event: " + errorEvent.toString());
        notifyError(this.getProcessType(), errorEvent);
        state = 99;
        this.notifyAll();
    }

    @Override
    public synchronized void onSuccess(NSEvent event) {
        Utils.logDebug(TAG, "Success Event: " + event.toString());
        switch (event.getEventType()) {
            // Stores the fetched list on the coordinator and moves on to the lookup.
            case GET_DESTINATIONS: {
                NSCoordinator coordinator = coordinatorRef.get();
                if (coordinator != null) {
                    GetDestinationsEvent getDestinationsEvent = (GetDestinationsEvent) event;
                    coordinator.setDestinationList(getDestinationsEvent.getDestinations());
                    state = 2;
                } else {
                    state = 99;
                }
                break;
            }
            // Keeps the coordinator's copy in step with what was sent, then moves on to
            // conversion.
            case UPDATE_DESTINATION:
                if (destination != null) {
                    NSCoordinator coordinator = coordinatorRef.get();
                    if (coordinator != null) {
                        coordinator.updateDestination(destination);
                    }
                    state = 6;
                } // else don't change state
                break;
            // A null result means the device has no GCM destination yet (state 4). Otherwise the
            // found object is rewritten by prepareDestination and kept for the update (state 5),
            // while an empty token ends the run with an error. The local variable shadows the
            // field, hence this.destination.
            case FIND_GCM_DESTINATION: {
                DestinationFoundEvent destinationResult = (DestinationFoundEvent) event;
                Destination destination = destinationResult.getDestination();
                if (destination == null) {
                    Utils.logDebug(TAG, "No GCM destination found for this device.");
                    state = 4;
                } else {
                    Utils.logDebug(TAG, "GCM destination found for this device.");
                    try {
                        this.destination = prepareDestination(destination, deviceToken);
                        state = 5;
                    } catch (NSProcessException e) {
                        Utils.logError(TAG, "Update destination failed. The FCM token was an empty string.", e);
                        reportError(this.getProcessType(), NSEventEnum.FIND_GCM_DESTINATION, e);
                        state = 99;
                    }
                }
                break;
            }
            default:
                state = 99;
                break;
        }
        // Called last, so processState wakes only after state holds the next step.
        this.notifyAll();
    }

    @Override
    public synchronized void processState() {
        switch (state) {
            case 1:
                // Get all destinations, the state will be updated when the list is fetched in onSuccess()
                try {
                    startTask(buildGetRequest(getFiId(), getCustomerId()));
                } catch (SecureVaultException | UnknownHostException | GWSecurityException | NSProcessException e) {
                    Utils.logError(TAG, "Get destinations exception: ", e);
                    reportError(this.getProcessType(), NSEventEnum.GET_DESTINATIONS, e);
                    state = 99;
                }
                break;
            case 2:
                // Look up the GCM destination; the result arrives in onSuccess()
                startTask(new FindGcmDestinationRequest(this.accountId, this));
                break;
            // Hands creation to a separate queued processor with the 'ID_NOT_SET' marker. The
            // SerialExecutor starts it only after this run returns, and this run ends here.
            case 4:
                NSCoordinator coordinator = coordinatorRef.get();
                if (coordinator != null) {
                    // No destination for this device, create one.
                    coordinator.startCreateDestination(this.deviceToken, this.trackingId, "ID_NOT_SET");
                }
                state = 99;
                break;
            case 5:
                try {
                    startTask(buildUpdateRequest(getFiId(), getCustomerId(), destination));
                } catch (SecureVaultException | UnknownHostException | GWSecurityException | NSProcessException e) {
                    Utils.logError(TAG, "Update destination exception: ", e);
                    reportError(this.getProcessType(), NSEventEnum.UPDATE_DESTINATION, e);
                    state = 99;
                }
                break;
            case 6: // Success, convert the destination we found to GCM tracking.
                if (destination != null) {
                    startTask(new ConvertGcmTrackingRequest(destination.getId(), trackingId, this));
                } else {
                    // We should never get here.
                    NSProcessException e = new NSProcessException(NSProcessException.ErrorEnum.NO_DESTINATION_FOUND, "Destination is null.");
                    Utils.logError(TAG, "Convert tracking data with a null destination cannot be done!", e);
                    reportError(this.getProcessType(), NSEventEnum.CONVERT_GCM_TRACKING, e);
                    state = 99;
                }
                break;
            default:
                state = 99;
        }

        // Waits only while a request is in flight; 99 and 0 skip the wait. The wait has no
        // timeout, and an interrupt is logged and returns with state unchanged.
        if ((99 != state) && (0 != state)) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                Utils.logDebug(TAG, "Thread interrupted.");
            }
        }
    }

    /**
     * Prepares a destination for updating by setting the contact info to the device token and the device details.
     * @param destination The base destination to update.
     * @param deviceToken The FCM token.
     * @return A destination ready for update.
     * @throws NSProcessException If the device token is empty.
     */
    @SuppressWarnings("SameParameterValue")
    public final Destination prepareDestination(Destination destination, String deviceToken) throws NSProcessException {
        if (TextUtils.isEmpty(deviceToken)) {
            throw new NSProcessException(NSProcessException.ErrorEnum.NO_DEVICE_TOKEN, "Can not update a destination without a device token");
        }

        destination.setContactInfo(deviceToken);
        destination.setPlatform(Utils.getStringOrNull(R.string.ns_platform_string));
        // Name gets the device label (brand, model and fingerprint hash, at most 64 characters);
        // device type gets the user agent or the fallback details.
        destination.setName(NSCoordinator.getDeviceInfo());
        destination.setDeviceType(NSCoordinator.getDeviceDetails());
        return destination;
    }

    @Override
    public NSCoordinator.NSEnum getProcessType() {
        return NSCoordinator.NSEnum.CONVERT;
    }
}
