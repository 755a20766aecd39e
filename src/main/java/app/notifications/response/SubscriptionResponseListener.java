package app.notifications.response;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import mais.requests.MaisRequest;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Base response listener that's used to handle various asynchronous MAIS subscription WS
 * invocations.
 *
 */
public abstract class SubscriptionResponseListener extends BaseResponseListener {

    /**
     * Create an instance of response listener.
     *
     * @param eventType The type of MAIS event
     */
    public SubscriptionResponseListener(MaisRequest request, MAISEventEnum eventType) {
        super(request, eventType);
    }

    /**
     * Shared by the subscription listeners. It throws MAISParserException tagged with the given
     * event type for any deserialization failure, so callers handle one failure type.
     */
    public Subscription parseSubscription(MAISEventEnum eventType, String body) throws MAISParserException {
        Subscription subscription = null;

        try {
            Serializer serializer = new Persister();
            subscription = serializer.read(Subscription.class, body);
        } catch (Exception ex) {
            Utils.logDebug("parseXmlSubscription", "Failed to parse the subscription: " + ex.getMessage());
            throw new MAISParserException(eventType, ex);
        }

        return subscription;
    }

}
