package listeners;

import android.os.Message;

/**
 * The accounts screen, told by the login service when the accounts and the login are ready.
 */
public interface DataUpdateListener {
    /** The account details have arrived. */
    void loadAccounts();

    /** The login is complete: the data can be reloaded. */
    void onDataRefresh();

    /** A request of the login failed. */
    void onHandleMessage(Message message);
}
