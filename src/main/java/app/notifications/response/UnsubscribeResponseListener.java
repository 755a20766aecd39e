/*
 * Handles the reply to an unsubscribe call without reading its body. When isValidResponse accepts
 * the tid and a 200 or 204 status, the listener gets a MAISUnsubscribeEvent built from the
 * subscription id and event type saved from the request. Otherwise it gets an error event with the
 * stored error type.
 */
package app.notifications.response;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;

import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISUnsubscribeEvent;

import mais.requests.UnsubscribeRequest;
import com.android.volley.NetworkResponse;

import java.lang.ref.WeakReference;

/**
 * Response listener that's used to handle the asynchronous response from the MAIS WS invocation for
 * unsubscribing a single message event subscription.
 *
 */
public class UnsubscribeResponseListener extends BaseResponseListener {

    public final String subscriptionId;
    /**
     * Taken from the request, not the response, so the success event can name which subscription
     * was removed.
     */
    public final EventTypeEnum eventType3;
    /**
     * Weak link to the processor; its pending task is removed on success or error when it still
     * exists.
     */
    public final WeakReference<MAISProcessor> processorRef;

    /**
     * Create an instance of response listener.
     *
     * @param request      The unsubscribe request
     * @param processorRef The task processor
     */
    public UnsubscribeResponseListener(UnsubscribeRequest request, WeakReference<MAISProcessor> processorRef) {
        super(request, MAISEventEnum.UNSUBSCRIBE);
        this.subscriptionId = request.getSubscriptionId();
        this.eventType3 = request.getSubscriptionEventType();
        this.processorRef = processorRef;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Clears the task first, then the base class reports the Volley error.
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
            getListener().onSuccess(new MAISUnsubscribeEvent(subscriptionId, eventType3));
        } else {
            getListener().onError(new MAISErrorEvent(getEventType(), getErrorType()));
        }
        return null;
    }
}
