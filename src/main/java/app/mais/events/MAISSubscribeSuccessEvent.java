/*
 * Wraps the subscription the service created in a success event that the constructor always tags
 * SUBSCRIBE. The value is stored as passed and returned by getSubscription.
 */
package app.mais.events;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;

/**
 * The subscription the service created.
 */
public class MAISSubscribeSuccessEvent extends MAISEvent {

    private final Subscription mSubscription;

    public MAISSubscribeSuccessEvent(Subscription mSubscription) {
        super(MAISEventEnum.SUBSCRIBE);
        this.mSubscription = mSubscription;
    }

    public Subscription getSubscription() {
        return mSubscription;
    }
}
