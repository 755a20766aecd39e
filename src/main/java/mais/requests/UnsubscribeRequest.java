/*
 * Describes a MAIS UNSUBSCRIBE call as a high-priority HTTP DELETE to the given URL. It stores the
 * id of the subscription and that subscription's EventTypeEnum. The UNSUBSCRIBE value passed to
 * MaisRequest names the request kind, while subscriptionEventType names the kind of subscription
 * involved.
 */
package mais.requests;

import app.notifications.response.MAISResultListener;
import com.android.volley.Request;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.di.mobilesdk.network.HttpMethod;
import http.HttpRequest;

import java.util.Map;

public class UnsubscribeRequest extends MaisRequest {
    public final String subscriptionId;
    public final EventTypeEnum subscriptionEventType;

    public UnsubscribeRequest(String url, Map<String, String> headers, MAISResultListener listener,
                              String subscriptionId, EventTypeEnum subscriptionEventType) {
        super(MAISEventEnum.UNSUBSCRIBE, headers, listener);
        super.setApiCall(new HttpRequest(url, HttpMethod.DELETE, Request.Priority.HIGH));
        this.subscriptionId = subscriptionId;
        this.subscriptionEventType = subscriptionEventType;
    }

    public EventTypeEnum getSubscriptionEventType() {
        return subscriptionEventType;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }
}
