package listeners;

import com.banking.bankinglibrary.activities.BillPayActivity;

/**
 * A screen that tells the registered listeners when a payee changes.
 */
public interface PayeeListenerRegistry {
    void addPayeeListener(BillPayActivity.PayeeChangeListener listener);

    void removePayeeListener(BillPayActivity.PayeeChangeListener listener);
}
