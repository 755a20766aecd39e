/*
 * Handles the reply to a subscribe call using parseSubscription from SubscriptionResponseListener.
 * A response that passes the tid and 200/204 check becomes a success event. A parse failure
 * becomes MAISParserErrorEvent, and a failed check becomes MAISErrorEvent with the stored error
 * type. onSuccess and onError remove the weakly held processor's pending task first.
 */
package app.notifications.response;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;

import app.mais.events.GetMAISSubscriptionSuccessEvent;
import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISParserErrorEvent;
import app.mais.events.MAISSubscribeSuccessEvent;

import mais.requests.MaisRequest;
import com.android.volley.NetworkResponse;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

/**
 * Response listener that's used to handle the asynchronous response from the MAIS WS invocation for
 * subscribing to messages.
 *
 */
public class SubscribeResponseListener extends SubscriptionResponseListener {

    /**
     * Weak reference, so a collected processor simply skips task removal.
     */
    public final WeakReference<MAISProcessor> processorRef;


    /**
     * Create an instance of response listener.
     *
     * @param request      The MAIS request
     * @param processorRef The task processor
     */
    public SubscribeResponseListener(MaisRequest request, WeakReference<MAISProcessor> processorRef) {
        super(request, MAISEventEnum.SUBSCRIBE);
        this.processorRef = processorRef;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Task removal comes before the base class forwards the Volley error.
        MAISProcessor processor = processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
        super.onError(volleyError);
    }

    @Override
    public void onSuccess(String strResponse) {
        MAISProcessor processor = processorRef.get();
        if (processor != null) {
            processor.removeTask();
        }
        super.onSuccess(strResponse);
    }

    @Override
    public String parseResponse(NetworkResponse response) {
        if (isValidResponse(response)) {
            if (HttpURLConnection.HTTP_NO_CONTENT == response.statusCode) {
                // A 204 is reported as GetMAISSubscriptionSuccessEvent with null. That is a
                // different event class from the MAISSubscribeSuccessEvent sent for a parsed body,
                // so listeners see both types for a subscribe.
                getListener().onSuccess(new GetMAISSubscriptionSuccessEvent(null));
            } else {
                byte[] data = response.data;
                if (data != null) {
                    try {
                        // A 200 body is parsed as a single Subscription; XML errors come back as
                        // MAISParserException.
                        Subscription subscription = parseSubscription(getEventType(), new String(data));
                        getListener().onSuccess(new MAISSubscribeSuccessEvent(subscription));
                    } catch (MAISParserException mpe) {
                        getListener().onError(new MAISParserErrorEvent(getEventType(), NotificationResponseErrorEnum.PARSE_ERROR, mpe));
                    }
                } else {
                    // A 200 with no body ends as an error carrying only a NullPointerException
                    // cause.
                    getListener().onError(new MAISErrorEvent(getEventType(), null, null, new NullPointerException()));
                }
            }
        } else {
            // Covers a tid mismatch or bad status, as recorded by isValidResponse.
            getListener().onError(new MAISErrorEvent(getEventType(), getErrorType()));
        }
        return null;
    }
}
