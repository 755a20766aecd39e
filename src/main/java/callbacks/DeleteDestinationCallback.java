/*
 * Tags the shared reply handling with DELETE_DESTINATION and keeps the default toEvent, so a
 * success gives a bare event of that type and failures become error events.
 */
package callbacks;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSProcessor;

import java.lang.ref.WeakReference;

import app.notifications.DeleteDestinationRequest;

/**
 * The notification service's reply to a destination delete.
 */
public class DeleteDestinationCallback extends NSResponseCallback {

    public DeleteDestinationCallback(DeleteDestinationRequest request, WeakReference<NSProcessor> processorRef) {
        super(NSEventEnum.DELETE_DESTINATION, request, processorRef);
    }
}
