package funding;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/**
 * The screen that FundingAccountService reports to, registered in the session under the service's
 * startTime: it learns which request is in flight, gets each result with the request type, and
 * shows the error of a failed funding accounts load (type 1007).
 */
public interface FundingAccountsHandler extends NetworkEventListener {

    void setRequestType(int requestType);

    void handleResult(Message message, int requestType);

    void showError(String message, int requestType);
}
