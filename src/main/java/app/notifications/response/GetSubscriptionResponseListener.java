/*
 * Handles the reply to a single get-subscription call, reusing parseSubscription from
 * SubscriptionResponseListener. A response that passes the tid and status check is reported as
 * GetMAISSubscriptionSuccessEvent, with null for a 204 and the parsed Subscription otherwise.
 * Parse failures, a missing body and failed checks go to the listener's onError.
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

import mais.requests.MaisRequest;
import com.android.volley.NetworkResponse;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

/**
 * Response listener that's used to handle the asynchronous response from the MAIS WS invocation for
 * getting a subscription.
 *
 */
public class GetSubscriptionResponseListener extends SubscriptionResponseListener {

    /**
     * Weakly held processor; its pending task is removed on success or error if it still exists.
     */
    public final WeakReference<MAISProcessor> processorRef;

    /**
     * Create an instance of response listener.
     *
     * @param request      The MAIS request
     * @param processorRef The task processor
     */
    public GetSubscriptionResponseListener(MaisRequest request, WeakReference<MAISProcessor> processorRef) {
        super(request, MAISEventEnum.GET_SUBSCRIPTION);
        this.processorRef = processorRef;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Removes the task before delegating, as the other response listeners do.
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
            // A 204 reports no subscription: the event carries null and the body is not read.
            if (HttpURLConnection.HTTP_NO_CONTENT == response.statusCode) {
                getListener().onSuccess(new GetMAISSubscriptionSuccessEvent(null));
            } else {
                byte[] data = response.data;
                if (data != null) {
                    // Parse response to get the subscription
                    try {
                        Subscription subscription = parseSubscription(getEventType(), new String(data));
                        getListener().onSuccess(new GetMAISSubscriptionSuccessEvent(subscription));
                    } catch (MAISParserException mpe) {
                        getListener().onError(new MAISParserErrorEvent(getEventType(), NotificationResponseErrorEnum.PARSE_ERROR, mpe));
                    }
                } else {
                    // A 200 without a body becomes an error with no ErrorInfo or error type, only
                    // a NullPointerException as its cause.
                    getListener().onError(new MAISErrorEvent(getEventType(), null, null, new NullPointerException()));
                }
            }
        } else {
            // The event carries the TID_MISMATCH or INVALID_HTTP_STATUS verdict stored by
            // isValidResponse.
            getListener().onError(new MAISErrorEvent(getEventType(), getErrorType()));
        }
        return null;
    }
}
