package callbacks;

import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSProcessor;

import org.simpleframework.xml.core.Persister;

import java.lang.ref.WeakReference;

import app.notifications.GetDestinationsRequest;
import events.GetDestinationsEvent;
import events.NSEvent;

/**
 * The notification service's reply to a destination list request: the user's destinations as
 * XML; an empty body is an empty list.
 */
public class GetDestinationsCallback extends NSResponseCallback {

    public GetDestinationsCallback(GetDestinationsRequest request, WeakReference<NSProcessor> processorRef) {
        super(NSEventEnum.GET_DESTINATIONS, request, processorRef);
    }

    @Override
    NSEvent toEvent(String body) throws Exception {
        DestinationList destinations = isEmpty(body)
                ? new DestinationList()
                : new Persister().read(DestinationList.class, body, false);
        return new GetDestinationsEvent(NSEventEnum.GET_DESTINATIONS, destinations);
    }
}
