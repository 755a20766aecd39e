/*
 * Handles the reply to a get-event-types call. parseResponse checks the tid and status through
 * isValidResponse, reads the XML body into MessageEventTypes, strips two event types from it and
 * hands the result to the request's listener as a success event. Parse failures and invalid
 * responses go to the same listener's onError instead. onSuccess and onError first drop the
 * pending task from the weakly held processor, then defer to the base class.
 */
package app.notifications.response;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.MessageEventType;
import com.banking.bankinglibrary.notifications.mais.MessageEventTypes;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import app.mais.events.GetMAISEventTypesSuccessEvent;
import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISParserErrorEvent;

import mais.requests.MaisRequest;
import com.android.volley.NetworkResponse;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Response listener that's used to handle the asynchronous response from the MAIS WS invocation for
 * getting event types.
 *
 */
public class GetEventTypesResponseListener extends BaseResponseListener {

    /**
     * Held weakly so this callback does not keep the processor alive; once it has been collected,
     * task removal is skipped.
     */
    public final WeakReference<MAISProcessor> processorRef;

    /**
     * Create an instance of response listener.
     *
     * @param request      The MAIS request
     * @param processorRef The task processor
     */
    public GetEventTypesResponseListener(MaisRequest request, WeakReference<MAISProcessor> processorRef) {
        super(request, MAISEventEnum.GET_EVENT_TYPES);
        this.processorRef = processorRef;
    }

    /**
     * Removes in place every entry whose id is SCHTRNSFR or CASEmail_old, and returns the same
     * object; a null argument or null list comes back unchanged. Removal goes through the
     * iterator, because removing from the list inside this loop would throw
     * ConcurrentModificationException. Example: ids A, SCHTRNSFR, B, CASEmail_old leave A, B.
     */
    public static MessageEventTypes filterEventTypes(final MessageEventTypes messageEventTypes) {
        if ((messageEventTypes != null) && (messageEventTypes.getEventTypes() != null)) {
            List<MessageEventType> enabledEventTypes = messageEventTypes.getEventTypes();
            Iterator<MessageEventType> enabledEventTypesIterator = enabledEventTypes.iterator();
            MessageEventType tmpEventType;
            while (enabledEventTypesIterator.hasNext()) {
                tmpEventType = enabledEventTypesIterator.next();

                if (EventTypeEnum.SCHTRNSFR.name().equals(tmpEventType.getId()) ||
                        EventTypeEnum.CASEmail_old.name().equals(tmpEventType.getId())) {
                    enabledEventTypesIterator.remove();
                }
            }
        }
        return messageEventTypes;
    }

    /**
     * Any failure, including one thrown while filtering, is logged and rethrown as
     * MAISParserException tagged with the given event type.
     */
    public static MessageEventTypes parseEventTypes(MAISEventEnum eventType, String body) throws MAISParserException {
        MessageEventTypes messageEventTypes = null;

        try {
            Serializer serializer = new Persister();
            messageEventTypes = serializer.read(MessageEventTypes.class, body);
            messageEventTypes = filterEventTypes(messageEventTypes);
        } catch (Exception ex) {
            Utils.logDebug("parseXmlEventTypes", "Failed to parse the MessageEventTypes: " + ex.getMessage());
            throw new MAISParserException(eventType, ex);
        }

        return messageEventTypes;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Releases the processor's task before the base class builds and sends the error event.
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
            MessageEventTypes eventTypes = null;
            byte[] data = response.data;
            // A null body sends no callback from here.
            if (data != null) {
                try {
                    eventTypes = parseEventTypes(getEventType(), new String(data));
                    getListener().onSuccess(new GetMAISEventTypesSuccessEvent(eventTypes));
                } catch (MAISParserException mpe) {
                    getListener().onError(new MAISParserErrorEvent(getEventType(), NotificationResponseErrorEnum.PARSE_ERROR, mpe));
                }
            }
        } else {
            getListener().onError(new MAISErrorEvent(getEventType(), getErrorType()));
        }
        // Results reach the caller only through the listener callbacks; the return value is always
        // null.
        return null;
    }
}
