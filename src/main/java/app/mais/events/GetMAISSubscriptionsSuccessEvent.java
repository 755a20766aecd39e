/*
 * Wraps the user's full subscription list in a success event that the constructor always tags
 * GET_SUBSCRIPTIONS. The list is stored as passed and returned unchanged by getSubscriptions.
 */
package app.mais.events;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;

/**
 * All the user's subscriptions.
 */
public class GetMAISSubscriptionsSuccessEvent extends MAISEvent {

    private final Subscriptions mSubscriptions;

    public GetMAISSubscriptionsSuccessEvent(Subscriptions mSubscriptions) {
        super(MAISEventEnum.GET_SUBSCRIPTIONS);
        this.mSubscriptions = mSubscriptions;
    }

    public Subscriptions getSubscriptions() {
        return mSubscriptions;
    }
}
