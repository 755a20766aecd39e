/*
 * Reports a removed subscription as a success event tagged UNSUBSCRIBE. It holds only the
 * subscription's id and the alert type, not a Subscription object, and stores both as passed
 * without checking either for null.
 */
package app.mais.events;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * A subscription the service removed, with the type of alert it was for.
 */
public class MAISUnsubscribeEvent extends MAISEvent {

    private final String mSubscriptionId;
    private final EventTypeEnum mAlertType;

    public MAISUnsubscribeEvent(String subscriptionId, EventTypeEnum alertType) {
        super(MAISEventEnum.UNSUBSCRIBE);
        this.mSubscriptionId = subscriptionId;
        this.mAlertType = alertType;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public EventTypeEnum getAlertType() {
        return mAlertType;
    }
}
