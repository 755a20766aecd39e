package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/**
 * Told about the alert subscription links that the user selects or edits.
 */
public interface SubscriptionLinkListener {
    void onEditLink(SubscriptionLink link);

    void onLinkChanged(SubscriptionLink link);

    void onEditorSaved(SubscriptionLink link);

    void onEditorCancelled(SubscriptionLink link);
}
