/*
 * Shared base for the MAIS response callbacks. It records the request's tid header and result
 * listener at construction, then checks each network response against that tid and against an HTTP
 * status of 200 or 204. isValidResponse stores its verdict in the errorType field, and
 * parseErrorInfo and the subclasses read that field right after the call. On a Volley failure,
 * onError turns any network response into an ErrorInfo, and notifyError forwards it to the
 * request's listener as a MAISErrorEvent.
 */
package app.notifications.response;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.helper.ErrorInfo;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import app.mais.events.MAISErrorEvent;

import http.HttpCallback;
import mais.requests.MaisRequest;
import com.android.volley.NetworkResponse;

import java.net.HttpURLConnection;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Base response listener class that's used to handle the asynchronous response from the MAIS WS
 * invocation.
 *
 */
public abstract class BaseResponseListener implements HttpCallback<String> {

    /**
     * Header name read once from a string resource when the class loads; it is used to read the
     * tid from both request and response headers.
     */
    public static String tidHeaderName = Utils.getStringOrNull(R.string.intuit_tid);
    public final String tid;
    public final MAISResultListener listener;
    public final MAISEventEnum eventType;
    public NotificationResponseErrorEnum errorType;

    /**
     * Creates an instance of the base response listener.
     *
     * @param eventType The MAIS event type
     */
    public BaseResponseListener(MaisRequest request, MAISEventEnum eventType) {
        tid = extractTid(request.getHeaders());
        listener = request.getListener();
        this.eventType = eventType;
        errorType = null;
    }

    public final String extractTid(Map<String, String> requestHeaders) {
        return requestHeaders != null ? requestHeaders.get(tidHeaderName) : null;
    }

    public NotificationResponseErrorEnum getErrorType() {
        return this.errorType;
    }

    public void setErrorType(NotificationResponseErrorEnum errorType) {
        this.errorType = errorType;
    }

    public MAISEventEnum getEventType() {
        return this.eventType;
    }

    public MAISResultListener getListener() {
        return this.listener;
    }

    /**
     * Does nothing here; subclasses release their processor task and then call this.
     */
    public void onSuccess(String strResponse) {
    }

    /**
     * Callback method that's implemented to receive the MAIS operation error events.
     */
    @Override
    public void onError(VolleyError volleyError) {
        ErrorInfo errorInfo = null;
        NetworkResponse networkResponse = volleyError.networkResponse;
        // When Volley has no network response, errorInfo stays null and only the Volley error is
        // forwarded.
        if (networkResponse != null) {
            try {
                errorInfo = parseErrorInfo(networkResponse);
            } catch (MAISParserException mpe) {
                // If the error body fails to parse, a bare ErrorInfo keeps the status code and the
                // body decoded as text, so the listener still gets details.
                errorInfo = new ErrorInfo();
                errorInfo.setStatusCode(networkResponse.statusCode);
                errorInfo.setStatusMessage(new String(networkResponse.data));
            }
        }

        notifyError(errorInfo, volleyError);
    }

    public boolean isValidResponse(NetworkResponse networkResponse) {
        // Reset on every call so a verdict from an earlier response cannot carry over to this one.
        errorType = NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;

        String source = tid;
        String target = extractTid(networkResponse != null ? networkResponse.headers : null);
        // TextUtils.equals treats two nulls as equal, so a request sent without a tid accepts a
        // response without one; a null response is always a mismatch.
        if ((networkResponse == null) || (false == TextUtils.equals(source, target))) { // check tid
            errorType = NotificationResponseErrorEnum.TID_MISMATCH;
        }

        if ((errorType == NotificationResponseErrorEnum.NOT_RESPONSE_ERROR)) { // check http status code
            // Reached only when the tid matched, so networkResponse is not null here. Example:
            // status 404 sets INVALID_HTTP_STATUS and returns false, while 204 passes.
            int statusCode = networkResponse.statusCode;
            if ((HttpURLConnection.HTTP_OK != statusCode) &&
                    (HttpURLConnection.HTTP_NO_CONTENT != statusCode)) {
                setErrorType(NotificationResponseErrorEnum.INVALID_HTTP_STATUS);
                return false;
            }
        }

        return NotificationResponseErrorEnum.NOT_RESPONSE_ERROR == errorType;
    }

    /**
     * Throws MAISParserException only when a present body fails to parse; every other path returns
     * a non-null ErrorInfo.
     */
    public final ErrorInfo parseErrorInfo(NetworkResponse networkResponse) throws MAISParserException {
        ErrorInfo errorInfo = null;

        // Error bodies are parsed only when the response itself passes the tid check.
        if (isValidResponse(networkResponse) || (NotificationResponseErrorEnum.INVALID_HTTP_STATUS == errorType)) {
            // Example: a 500 with a matching tid has its XML body read into ErrorInfo, and then
            // 500 is set as the status, replacing any status read from the body.
            byte[] body = networkResponse.data;
            if (body != null) {
                try {
                    Serializer serializer = new Persister();
                    errorInfo = serializer.read(ErrorInfo.class, new String(body));
                    errorInfo.setStatusCode(networkResponse.statusCode);
                } catch (Exception ex) {
                    Utils.logDebug("PN:ResponseListenerImpl", "Failed to parse the error message info: " + ex.getMessage());
                    throw new MAISParserException(MAISEventEnum.XML_PARSER_ERROR, ex);
                }
            } else {
                errorInfo = new ErrorInfo();
                errorInfo.setStatusCode(networkResponse.statusCode);
            }
        } else {
            errorInfo = new ErrorInfo();
            if ((networkResponse == null) || (NotificationResponseErrorEnum.TID_MISMATCH == errorType)) {
                // A tid mismatch or a missing response gets status -1 instead of an HTTP code.
                errorInfo.setStatusCode(-1);
            } else {
                errorInfo.setStatusCode(networkResponse.statusCode);
            }
        }

        return errorInfo;
    }

    public final void notifyError(ErrorInfo errorInfo, VolleyError volleyError) {
        // This local shadows the errorType field, so the kind sent to the listener comes from the
        // Volley error rather than from the last isValidResponse verdict; the Volley error's cause
        // goes along with it.
        NotificationResponseErrorEnum errorType = NotificationResponseErrorEnum.fromError(volleyError);
        listener.onError(new MAISErrorEvent(this.eventType, errorInfo, errorType, volleyError.getCause()));
    }

}
