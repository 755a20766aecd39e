/*
 * Tags the shared reply handling with UPDATE_DESTINATION and keeps the default toEvent, so a
 * success gives a bare event of that type and failures become error events.
 */
package callbacks;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSProcessor;

import java.lang.ref.WeakReference;

import app.notifications.UpdateDestinationRequest;

/**
 * The notification service's reply to a destination update.
 */
public class UpdateDestinationCallback extends NSResponseCallback {

    public UpdateDestinationCallback(UpdateDestinationRequest request, WeakReference<NSProcessor> processorRef) {
        super(NSEventEnum.UPDATE_DESTINATION, request, processorRef);
    }
}
