/*
 * Requests the list of notification destinations. It has no fields of its own and only pairs the
 * get-destinations event type with a high-priority GET call to the given URL.
 */
package app.notifications;

import com.android.volley.Request;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;
import http.HttpRequest;

public class GetDestinationsRequest extends NSRequest {
    public GetDestinationsRequest(String apiUrl, Map<String, String> headers, NSEventListener listener) {
        super(NSEventEnum.GET_DESTINATIONS, headers, listener);
        super.setApiCall(new HttpRequest(apiUrl, HttpMethod.GET, Request.Priority.HIGH));
    }
}
