package v4;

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
}
