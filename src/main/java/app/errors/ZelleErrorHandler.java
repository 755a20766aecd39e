/*
 * Lazily created singleton that reports missing Zelle configuration as a dismissible error with
 * the Sorry alert title.
 */
package app.errors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.utils.Utils;

public class ZelleErrorHandler extends ErrorStatusFactory {
    public static ZelleErrorHandler instance;

    public static ZelleErrorHandler getInstance() {
        if (instance == null) {
            instance = new ZelleErrorHandler();
        }
        return instance;
    }

    public ErrorStatus getErrorStatus() {
        ErrorStatusContainer container = new ErrorStatusContainer();
        // This placeholder message is replaced by the resource text two statements later, so only
        // the resource text reaches the status.
        container.setMessage("APP_ERROR");
        container.setTitle(R.string.AlertTitle_Sorry);
        container.setMessage(Utils.getStringOrNull(R.string.AlertMessage_ZelleConfigMissing));
        return new ErrorStatus(ErrorStatus.Action.DISMISS, container);
    }
}
