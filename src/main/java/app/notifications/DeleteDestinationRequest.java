/*
 * Describes a request to remove a notification destination. It pairs the delete event type with a
 * high-priority DELETE call to the given URL, and keeps the destination id as a field rather than
 * adding it to that URL.
 */
package app.notifications;

import com.android.volley.Request;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;
import http.HttpRequest;

public class DeleteDestinationRequest extends NSRequest {
    /**
     * Not final, so the id can change after the request is built.
     */
    public String destinationId;

    public DeleteDestinationRequest(String apiUrl, Map<String, String> headers, NSEventListener listener, String destinationId) {
        super(NSEventEnum.DELETE_DESTINATION, headers, listener);
        super.setApiCall(new HttpRequest(apiUrl, HttpMethod.DELETE, Request.Priority.HIGH));
        this.destinationId = destinationId;
    }

    public String getDestinationId() {
        return this.destinationId;
    }

    @Override
    public String toString() {
        return "NSDeleteDestinationSender{mDestinationId='" + this.destinationId + '\'' + '}';
    }
}
