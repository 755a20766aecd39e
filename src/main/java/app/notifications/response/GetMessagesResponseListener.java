/*
 * Handles the reply to a get-messages call. After isValidResponse passes, a 200 body is parsed
 * from XML into Messages and a 204 yields an empty Messages, and either result goes to the
 * request's listener as a success event. Parse errors and failed checks reach the listener's
 * onError. onSuccess and onError release the weakly held processor's task before the base class
 * runs.
 */
package app.notifications.response;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.message.Messages;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import app.mais.events.GetMessagesSuccessEvent;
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
 * getting messages.
 *
 */
public class GetMessagesResponseListener extends BaseResponseListener {

    /**
     * Weak link to the processor whose pending task is removed when this response completes.
     */
    public final WeakReference<MAISProcessor> processorRef;

    /**
     * Create an instance of response listener.
     *
     * @param request      The MAIS request
     * @param processorRef The task processor
     */
    public GetMessagesResponseListener(MaisRequest request, WeakReference<MAISProcessor> processorRef) {
        super(request, MAISEventEnum.GET_MESSAGES);
        this.processorRef = processorRef;
    }

    /**
     * Logs any read failure and wraps it as MAISParserException carrying eventType; on success it
     * returns whatever the XML reader produced.
     */
    public static Messages parseMessages(MAISEventEnum eventType, String body) throws MAISParserException {
        Messages messages = null;

        try {
            Serializer serializer = new Persister();
            messages = serializer.read(Messages.class, body);
        } catch (Exception ex) {
            Utils.logDebug("parseXmlMessages", "Failed to parse the Messages: " + ex.getMessage());
            throw new MAISParserException(eventType, ex);
        }

        return messages;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Removes the pending task, then lets the base class turn the Volley error into an error
        // event.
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
            Messages messages = null;
            byte[] data = response.data;
            // With a null body no callback is made, not even for a 204.
            if (data != null) {
                int statusCode = response.statusCode;
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    try {
                        messages = parseMessages(getEventType(), new String(data));
                        getListener().onSuccess(new GetMessagesSuccessEvent(messages));
                    } catch (MAISParserException mpe) {
                        getListener().onError(new MAISParserErrorEvent(getEventType(), NotificationResponseErrorEnum.PARSE_ERROR, mpe));
                    }
                } else if (HttpURLConnection.HTTP_NO_CONTENT == statusCode) {
                    // A 204 is a success carrying an empty Messages object rather than null.
                    getListener().onSuccess(new GetMessagesSuccessEvent(new Messages()));
                } else {
                    getListener().onError(new MAISErrorEvent(getEventType()));
                }
            }
        } else {
            // On a failed tid or status check, the event carries the errorType that
            // isValidResponse has just set.
            getListener().onError(new MAISErrorEvent(getEventType(), getErrorType()));
        }
        return null;
    }
}
