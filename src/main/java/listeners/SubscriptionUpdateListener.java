package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * Opens and closes the editor of an alert subscription link.
 */
public interface SubscriptionUpdateListener {
    void onEditRequested(SubscriptionLink link);

    void onEditFinished();
}
