package events;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;

import java.io.Serializable;

/**
 * The subscription a failed MAIS request was about, attached to its error event so the alert
 * settings can tell which subscription, alert type and account failed. Any part may be null.
 */
public class MAISCallback implements Serializable {
    private final String mSubscriptionId;
    private final EventTypeEnum mEventType;
    private final String mAccountId;

    public MAISCallback(String subscriptionId, EventTypeEnum eventType, String accountId) {
        this.mSubscriptionId = subscriptionId;
        this.mEventType = eventType;
        this.mAccountId = accountId;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public EventTypeEnum getEventType() {
        return mEventType;
    }

    public String getAccountId() {
        return mAccountId;
    }
}
