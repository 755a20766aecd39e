/*
 * Tags the shared reply handling with CREATE_DESTINATION and keeps the default toEvent, so a
 * success gives a bare event of that type and failures become error events.
 */
package callbacks;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSProcessor;

import java.lang.ref.WeakReference;

import app.notifications.CreateDestinationRequest;

/**
 * The notification service's reply to a destination create.
 */
public class CreateDestinationCallback extends NSResponseCallback {

    public CreateDestinationCallback(CreateDestinationRequest request, WeakReference<NSProcessor> processorRef) {
        super(NSEventEnum.CREATE_DESTINATION, request, processorRef);
    }
}
