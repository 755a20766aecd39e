package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Adds per-code title lookup on top of BaseErrorHandler. Codes with no matching string resource fall
 * through to the parent unchanged.
 */
public class ErrorHandler extends BaseErrorHandler {

    public static ErrorHandler handlerInstance;

    /**
     * Lazily created and unsynchronized. This is separate from BaseErrorHandler.instance, so the two
     * getters return different objects.
     */
    public static ErrorHandler getHandlerInstance() {
        if (handlerInstance == null) {
            handlerInstance = new ErrorHandler();
        }
        return handlerInstance;
    }

    @Override
    public ErrorStatus toErrorStatus(NetworkEventListener.Status status, ErrorDataContainer errorContainer) {


        int ErrorMessTilesresId;
        ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();

        if (errorContainer != null && errorContainer.getErrorCode() != null) {

            String errorCode = errorContainer.getErrorCode();

            // The error code itself is used as a string resource name. For example, code "E42"
            // looks up R.string.E42, and 0 means no such resource.
            int titleResId = Utils.getAppContext().getResources().getIdentifier(
                    errorCode,
                    "string",
                    Utils.getAppContext().getPackageName());
            // Checks for the error Title
            int ErrorTitleResId = Utils.getAppContext().getResources().getIdentifier(
                    errorCode + "_title",
                    "string",
                    Utils.getAppContext().getPackageName());

            // Only codes that have a message resource are handled here. A title resource alone is
            // not enough.
            if (titleResId != 0) {

                // No specific title resource: fall back to the generic invalid-input title
                if (ErrorTitleResId == 0) {
                    ErrorMessTilesresId = R.string.addPayee_errortype_Invalid_title;

                    errorStatusContainer.setTitleResId(ErrorMessTilesresId);


                } else {
                    ErrorMessTilesresId = ErrorTitleResId;
                    errorStatusContainer.setTitleResId(ErrorMessTilesresId);
                }


                // Mutates the caller's container, so callers see the type change after this
                // returns.
                errorContainer.setErrorType("USER_ERROR");


                // An empty or missing resource string falls back to the server-supplied message.
                if (!TextUtils.isEmpty(Utils.getStringOrNull(titleResId))) {
                    errorStatusContainer.setMessage(Utils.getStringOrNull(titleResId));

                } else {
                    errorStatusContainer.setMessage(errorContainer.getErrorMessage());
                }



                return new ErrorStatus(ErrorStatus.Action.DISMISS, errorStatusContainer);

            }
        }


        return super.toErrorStatus(status, errorContainer);
    }
}
