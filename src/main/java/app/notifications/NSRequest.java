/*
 * Base for the notification request types in this package. Event type, headers and listener are
 * fixed at construction, while the HTTP call is attached afterwards through setApiCall, so a
 * request can exist with or without one.
 */
package app.notifications;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import java.util.Map;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;
import http.HttpRequest;

public class NSRequest {
    /**
     * Stays null until setApiCall runs; the HTTP-backed subclasses here set it in their
     * constructors, and the others leave it null.
     */
    public HttpRequest mApiCall;
    public Map<String, String> mHeaders;
    public final NSEventListener mListener;
    public final NSEventEnum mType;

    public NSRequest(NSEventEnum type, Map<String, String> headers, NSEventListener listener) {
        mType = type;
        mHeaders = headers;
        mListener = listener;
    }

    public HttpRequest getApiCall() {
        return mApiCall;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public NSEventListener getListener() {
        return mListener;
    }

    public NSEventEnum getType() {
        return mType;
    }

    public void setApiCall(HttpRequest apiCall) {
        mApiCall = apiCall;
    }

    @Override
    public String toString() {
        return "NSSender{" +
                "mType=" + mType +
                ", mListener=" + mListener +
                ", mApiCall=" + mApiCall +
                ", mHeaders=" + mHeaders +
                '}';
    }
}
