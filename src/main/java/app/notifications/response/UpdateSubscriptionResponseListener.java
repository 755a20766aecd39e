/*
 * Handles the reply to an update-subscription call using parseSubscription from
 * SubscriptionResponseListener. After isValidResponse accepts the tid and a 200 or 204 status, a
 * body is parsed into the updated Subscription and sent as MAISUpdateSubscriptionEvent. Parse
 * failures and failed checks go to the listener's onError. The completion callbacks remove the
 * weakly held processor's task before the base class runs.
 */
package app.notifications.response;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;

import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISParserErrorEvent;
import app.mais.events.MAISUpdateSubscriptionEvent;

import mais.requests.MaisRequest;
import com.android.volley.NetworkResponse;

import java.lang.ref.WeakReference;

/**
 * Response listener that's used to handle the asynchronous response from the MAIS WS invocation for
 * updating an existing subscription.
 *
 */
public class UpdateSubscriptionResponseListener extends SubscriptionResponseListener {

    /**
     * Weak reference, so this listener never keeps the processor reachable.
     */
    public final WeakReference<MAISProcessor> processorRef;

    /**
     * Create an instance of response listener.
     *
     * @param request      The MAIS request
     * @param processorRef The task processor
     */
    public UpdateSubscriptionResponseListener(MaisRequest request, WeakReference<MAISProcessor> processorRef) {
        super(request, MAISEventEnum.UPDATE_SUBSCRIPTION);
        this.processorRef = processorRef;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Task removal comes before the base class's error handling.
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
            byte[] data = response.data;
            // A null body, including a 204, is reported as a success without a subscription.
            if (data != null) {
                try {
                    // A non-null body is parsed as Subscription XML whatever the accepted status;
                    // a read failure is reported as MAISParserErrorEvent with PARSE_ERROR.
                    Subscription subscription = parseSubscription(getEventType(), new String(data));
                    getListener().onSuccess(new MAISUpdateSubscriptionEvent(subscription));
                } catch (MAISParserException mpe) {
                    getListener().onError(new MAISParserErrorEvent(getEventType(), NotificationResponseErrorEnum.PARSE_ERROR, mpe));
                }
            } else {
                getListener().onSuccess(new MAISUpdateSubscriptionEvent((Subscription) null));
            }
        } else {
            // Carries the error type that isValidResponse stored for this response.
            getListener().onError(new MAISErrorEvent(getEventType(), getErrorType()));
        }
        return null;
    }
}
