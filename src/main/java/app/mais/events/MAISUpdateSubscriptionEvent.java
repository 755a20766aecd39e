/*
 * Wraps the subscription as updated by the service in a success event that the constructor always
 * tags UPDATE_SUBSCRIPTION. The value is stored as passed and returned unchanged.
 */
package app.mais.events;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;

/**
 * The subscription as the service updated it.
 */
public class MAISUpdateSubscriptionEvent extends MAISEvent {

    private final Subscription mSubscription;

    public MAISUpdateSubscriptionEvent(Subscription mSubscription) {
        super(MAISEventEnum.UPDATE_SUBSCRIPTION);
        this.mSubscription = mSubscription;
    }

    public Subscription getSubscription() {
        return mSubscription;
    }
}
