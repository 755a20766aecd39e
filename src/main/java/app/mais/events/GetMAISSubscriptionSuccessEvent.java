/*
 * Wraps one subscription read back from the service in a success event tagged GET_SUBSCRIPTION.
 * The value is stored as passed, null included, and getSubscription returns that same reference.
 */
package app.mais.events;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;

/**
 * One subscription read back; null when the service returned none.
 */
public class GetMAISSubscriptionSuccessEvent extends MAISEvent {

    private final Subscription mSubscription;

    public GetMAISSubscriptionSuccessEvent(Subscription mSubscription) {
        super(MAISEventEnum.GET_SUBSCRIPTION);
        this.mSubscription = mSubscription;
    }

    public Subscription getSubscription() {
        return mSubscription;
    }
}
