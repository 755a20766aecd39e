package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * The view of the alert subscriptions, told by the subscription manager how its work goes.
 */
public interface TinListener {
    void onSubscriptionManagerReady();

    void onSubscriptionsRefreshed();

    void onSubscriptionsLoadFailed();

    /** Pending subscription work is done and the alerts are loaded. */
    void requestRefresh();

    /** Subscription work is still running. */
    void onCloseDialog();

    /** The push destination was deleted. */
    void onSessionEnded();

    void onSubscriptionCreated(SubscriptionLink link);

    void onSubscriptionCreateFailed(EventTypeEnum type, String message);

    void onSubscriptionDeleted(String subscriptionId);

    void onSubscriptionUpdated(SubscriptionLink link);

    void onSubscriptionUpdateFailed(SubscriptionLink link);
}
