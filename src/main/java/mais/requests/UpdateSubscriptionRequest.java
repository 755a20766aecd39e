/*
 * Describes a MAIS UPDATE_SUBSCRIPTION call as a high-priority HTTP PUT to the given URL. It also
 * holds the Subscription, in a final field, which any code handling the request can read through
 * getSubscription.
 */
package mais.requests;

import app.notifications.response.MAISResultListener;
import com.android.volley.Request;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.di.mobilesdk.network.HttpMethod;
import http.HttpRequest;

import java.util.Map;

public class UpdateSubscriptionRequest extends MaisRequest {
    public final Subscription subscription;

    public UpdateSubscriptionRequest(String url, Map<String, String> headers,
                                     MAISResultListener listener, Subscription subscription) {
        super(MAISEventEnum.UPDATE_SUBSCRIPTION, headers, listener);
        super.setApiCall(new HttpRequest(url, HttpMethod.PUT, Request.Priority.HIGH));
        this.subscription = subscription;
    }

    public Subscription getSubscription() {
        return subscription;
    }
}
