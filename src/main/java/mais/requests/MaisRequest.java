/*
 * Base for MAIS request descriptions. It holds the event type and result listener, which are fixed
 * at construction, plus mutable headers and an HttpRequest api call. Each subclass shown sets the
 * api call right after calling super. apiCall stays null until setApiCall runs.
 */
package mais.requests;

import app.notifications.response.MAISResultListener;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import http.HttpRequest;

import java.util.Map;

public abstract class MaisRequest {
    public final MAISEventEnum eventType;
    public final MAISResultListener listener;
    public HttpRequest apiCall;
    public Map<String, String> headers;

    public MaisRequest(MAISEventEnum eventType, Map<String, String> headers,
                       MAISResultListener listener) {
        this.eventType = eventType;
        this.headers = headers;
        this.listener = listener;
    }

    public HttpRequest getApiCall() {
        return apiCall;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public MAISResultListener getListener() {
        return listener;
    }

    public MAISEventEnum getEventType() {
        return eventType;
    }

    public void setApiCall(HttpRequest apiCall) {
        this.apiCall = apiCall;
    }

    @Override
    public String toString() {
        // The output labels differ from the field names. It shows MAISSender with m-prefixed keys,
        // so text that searches for these labels must use them as written.
        return "MAISSender" +
                "{mType=" + eventType +
                ", mListener=" + listener +
                ", mApiCall=" + apiCall +
                ", mHeaders=" + headers +
                '}';
    }
}
