package callbacks;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSProcessor;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.event.NSParseErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSParserException;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.notifications.NSRequest;
import events.NSEvent;
import http.HttpCallback;

/**
 * Reads the notification service's reply to one request and reports it to the processor that
 * sent it, while that processor is still alive. A reply whose transaction id differs from the one
 * the request sent belongs to another request and is reported as TID_MISMATCH.
 */
abstract class NSResponseCallback implements HttpCallback<String> {
    private final NSEventEnum type;
    private final Map<String, String> requestHeaders;
    private final WeakReference<NSProcessor> processorRef;

    NSResponseCallback(NSEventEnum type, NSRequest request, WeakReference<NSProcessor> processorRef) {
        this.type = type;
        this.requestHeaders = request.getHeaders();
        this.processorRef = processorRef;
    }

    /**
     * The event that a successful reply's body gives; a create, update or delete carries nothing
     * but its success status.
     */
    NSEvent toEvent(String body) throws Exception {
        return new NSEvent(type);
    }

    @Override
    public String parseResponse(NetworkResponse response) {
        String tidHeader = Utils.getStringOrNull(R.string.intuit_tid);
        String sent = requestHeaders != null ? requestHeaders.get(tidHeader) : null;
        String received = response.headers != null ? response.headers.get(tidHeader) : null;
        if (sent != null && !sent.equals(received)) {
            throw new TidMismatchException();
        }
        return HttpCallback.super.parseResponse(response);
    }

    @Override
    public void onSuccess(String body) {
        NSEvent event;
        try {
            event = toEvent(body);
        } catch (Exception e) {
            report(null, new NSParseErrorEvent(type, NotificationResponseErrorEnum.PARSE_ERROR,
                    new NSParserException(type, e)));
            return;
        }
        report(event, null);
    }

    /**
     * A null error means the call could not be made at all.
     */
    @Override
    public void onError(VolleyError error) {
        if (error != null && error.getCause() instanceof TidMismatchException) {
            report(null, new NSErrorEvent(type, NotificationResponseErrorEnum.TID_MISMATCH));
        } else {
            report(null, new NSErrorEvent(type, null, NotificationResponseErrorEnum.fromError(error), error));
        }
    }

    private void report(NSEvent event, NSErrorEvent error) {
        NSProcessor processor = processorRef.get();
        if (processor == null) {
            Utils.logDebug("NSResponseCallback", "Processor gone, dropping the " + type + " reply.");
        } else if (error != null) {
            processor.onError(error);
        } else {
            processor.onSuccess(event);
        }
    }

    static boolean isEmpty(String body) {
        return TextUtils.isEmpty(body) || TextUtils.isEmpty(body.trim());
    }

    private static final class TidMismatchException extends RuntimeException {
    }
}
