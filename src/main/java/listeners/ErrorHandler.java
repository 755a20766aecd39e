package listeners;

import android.os.Message;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

/**
 * The screen that started a login, told by the login service how the login goes.
 */
public interface ErrorHandler {
    void onLoginSuccess();

    /** The post-login data is loaded: continue to the next screen. */
    void proceedAfterLogin();

    void restartLoginIfNeeded();

    /**
     * @return true if the error was handled
     */
    boolean handleErrorContainer(ErrorDataContainer errorDataContainer);

    /**
     * A login failure that the service reports as a message of its own (2017: the session has to
     * go back to the mobile login).
     */
    void handleNetworkMessage(Message msg);
}
