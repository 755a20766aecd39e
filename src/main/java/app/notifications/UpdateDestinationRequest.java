/*
 * Describes a request to change an existing notification destination. The constructor pairs the
 * update event type with a high-priority PUT call to the given URL and keeps the whole Destination
 * object.
 */
package app.notifications;

import com.android.volley.Request;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;
import http.HttpRequest;

public class UpdateDestinationRequest extends NSRequest {
    /**
     * The reference is final, but the Destination is stored as passed, without a copy, so changes
     * the caller makes to it later show up here.
     */
    public final Destination destination;

    public UpdateDestinationRequest(String apiUrl, Map<String, String> headers, NSEventListener listener, Destination destination) {
        super(NSEventEnum.UPDATE_DESTINATION, headers, listener);
        super.setApiCall(new HttpRequest(apiUrl, HttpMethod.PUT, Request.Priority.HIGH));
        this.destination = destination;
    }

    public Destination getDestination() {
        return this.destination;
    }

    @Override
    public String toString() {
        return "NSUpdateDestinationSender{mDestination=" + this.destination + '}';
    }
}
