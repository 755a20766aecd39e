/*
 * Describes a MAIS GET_SUBSCRIPTIONS call by passing the event type, headers and listener to
 * MaisRequest, then setting a high-priority HTTP GET to the given URL as its api call.
 */
package mais.requests;

import app.notifications.response.MAISResultListener;
import com.android.volley.Request;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.di.mobilesdk.network.HttpMethod;
import http.HttpRequest;

import java.util.Map;

public class GetSubscriptionsRequest extends MaisRequest {
    public GetSubscriptionsRequest(String url, Map<String, String> headers,
                                   MAISResultListener listener) {
        super(MAISEventEnum.GET_SUBSCRIPTIONS, headers, listener);
        super.setApiCall(new HttpRequest(url, HttpMethod.GET, Request.Priority.HIGH));
    }
}
