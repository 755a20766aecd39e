/*
 * Handles the reply to a get-subscriptions call. isValidResponse checks the tid and a 200 or 204
 * status; a 204 then becomes an empty Subscriptions and a 200 body is parsed from XML, and both
 * reach the request's listener as GetMAISSubscriptionsSuccessEvent. A body that fails to parse, a
 * 200 with no body and a failed check are each sent to the listener's onError. Both completion
 * callbacks first remove the pending task from the weakly referenced processor.
 */
package app.notifications.response;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import app.mais.events.GetMAISSubscriptionsSuccessEvent;
import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISParserErrorEvent;

import mais.requests.MaisRequest;
import com.android.volley.NetworkResponse;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Response listener that's used to handle the asynchronous response from the MAIS WS invocation for
 * getting subscriptions.
 *
 */
public class GetSubscriptionsResponseListener extends BaseResponseListener {

    /**
     * Processor reference that does not keep the processor reachable; when it is cleared, task
     * removal is skipped.
     */
    public final WeakReference<MAISProcessor> processorRef;

    /**
     * Create an instance of response listener.
     *
     * @param request      The MAIS request
     * @param processorRef The task processor
     */
    public GetSubscriptionsResponseListener(MaisRequest request, WeakReference<MAISProcessor> processorRef) {
        super(request, MAISEventEnum.GET_SUBSCRIPTIONS);
        this.processorRef = processorRef;
    }

    /**
     * Reads the whole body as Subscriptions XML; any exception is logged and rethrown as
     * MAISParserException tagged with eventType.
     */
    public static Subscriptions parseSubscriptions(MAISEventEnum eventType, String body) throws MAISParserException {
        Subscriptions subscriptions = null;

        try {
            Serializer serializer = new Persister();
            subscriptions = serializer.read(Subscriptions.class, body);
        } catch (Exception ex) {
            Utils.logDebug("parseXmlSubscriptions", "Failed to parse the subscriptions: " + ex.getMessage());
            throw new MAISParserException(eventType, ex);
        }

        return subscriptions;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Releases the processor task before the base class reports the error.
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
            // Unlike the single-subscription listener, a 204 here yields an empty Subscriptions
            // object rather than null.
            if (HttpURLConnection.HTTP_NO_CONTENT == response.statusCode) {
                getListener().onSuccess(new GetMAISSubscriptionsSuccessEvent(new Subscriptions()));
            } else {
                byte[] data = response.data;
                if (data != null) {
                    Subscriptions subscriptions = null;

                    // Parse response to get the subscriptions
                    try {
                        subscriptions = parseSubscriptions(getEventType(), new String(data));
                        getListener().onSuccess(new GetMAISSubscriptionsSuccessEvent(subscriptions));
                    } catch (MAISParserException mpe) {
                        getListener().onError(new MAISParserErrorEvent(getEventType(), NotificationResponseErrorEnum.PARSE_ERROR, mpe));
                    }
                } else {
                    // A 200 with a null body is reported as an error whose only detail is a
                    // NullPointerException cause.
                    getListener().onError(new MAISErrorEvent(getEventType(), null, null, new NullPointerException()));
                }
            }
        } else {
            // Carries the errorType that isValidResponse has just stored, so this must follow that
            // call.
            getListener().onError(new MAISErrorEvent(getEventType(), getErrorType()));
        }
        // The outcome travels through the listener; null is always returned.
        return null;
    }
}
