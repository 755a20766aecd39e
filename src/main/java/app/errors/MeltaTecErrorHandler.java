/*
 * Lazily created singleton that builds a dismissible error status for MeltaTec, using the
 * configured display message when one is present.
 */
package app.errors;

import app.bridge.ConfigReader;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.MeltaTecConfiguration;

public class MeltaTecErrorHandler extends ErrorStatusFactory {
    public static MeltaTecErrorHandler instance;

    public static MeltaTecErrorHandler getInstance() {
        if (instance == null) {
            instance = new MeltaTecErrorHandler();
        }
        return instance;
    }

    /**
     * MeltaTecConfiguration is read on every call, so a changed configuration takes effect without
     * recreating the handler. When the display message is null, the result is still a DISMISS
     * status, but its container has no title or message.
     */
    public ErrorStatus getErrorStatus() {
        LocalizationLabel displayErrorMessage = ConfigReader.readConfig(MeltaTecConfiguration.class).getDisplayErrorMessage();
        if (displayErrorMessage != null) {
            ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();
            errorStatusContainer.setTitle(R.string.AlertTitle_Sorry);
            errorStatusContainer.setMessage(displayErrorMessage.getString());
            return new ErrorStatus(ErrorStatus.Action.DISMISS, errorStatusContainer);
        }
        return new ErrorStatus(ErrorStatus.Action.DISMISS, new ErrorStatusContainer());
    }
}
