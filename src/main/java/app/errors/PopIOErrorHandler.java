/*
 * Lazily created singleton that builds error statuses for PopIO video flows. Every status it
 * returns carries the Sorry alert title.
 */
package app.errors;

import app.bridge.FeatureConfigLookup;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PopIOConfiguration;
import com.banking.bankinglibrary.utils.Utils;

public class PopIOErrorHandler extends ErrorStatusFactory {
    public static PopIOErrorHandler instance;

    public static PopIOErrorHandler getInstance() {
        if (instance == null) {
            instance = new PopIOErrorHandler();
        }
        return instance;
    }

    /**
     * Shared builder for every status in this class: it sets the Sorry title, the given action and
     * the message. The message is passed on as given, so a null message stays null.
     */
    public final ErrorStatus buildErrorStatus(ErrorStatus.Action action, String message) {
        ErrorStatusContainer container = new ErrorStatusContainer();
        container.setTitle(R.string.AlertTitle_Sorry);
        container.setMessage(message);
        return new ErrorStatus(action, container);
    }

    /**
     * The only method where the caller picks the action. The message comes from the
     * popio_error_message resource, and getStringOrNull may return it as null.
     */
    public ErrorStatus getDefaultErrorStatus(ErrorStatus.Action action) {
        return buildErrorStatus(action, Utils.getStringOrNull(R.string.popio_error_message));
    }

    public ErrorStatus getTermsDeclinedStatus() {
        // The terms, video and socket statuses all use Action.NONE. Each reads its text from
        // PopIOConfiguration at call time, so the current feature configuration applies.
        return buildErrorStatus(ErrorStatus.Action.NONE, FeatureConfigLookup.getFeatureConfig(PopIOConfiguration.class).getTermsDeclinedMessage());
    }

    public ErrorStatus getVideoConnectionFailureStatus() {
        return buildErrorStatus(ErrorStatus.Action.NONE, FeatureConfigLookup.getFeatureConfig(PopIOConfiguration.class).getVideoConnectionFailureMessage());
    }

    public ErrorStatus getVideoNoSupportStatus() {
        return buildErrorStatus(ErrorStatus.Action.NONE, FeatureConfigLookup.getFeatureConfig(PopIOConfiguration.class).getVideoNoSupportMessage());
    }

    public ErrorStatus getWebSocketsDisconnectedStatus() {
        return buildErrorStatus(ErrorStatus.Action.NONE, FeatureConfigLookup.getFeatureConfig(PopIOConfiguration.class).getWebSocketsDisconnectedMessage());
    }
}
