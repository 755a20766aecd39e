/*
 * Turns a network status and a server error into an ErrorStatus for the error dialog.
 * toErrorStatus picks which error to read, using the first validation error of a bill-pay error
 * when it has one, and passes it to resolveErrorStatus. That method looks for a string resource
 * named after the error code. A matching resource gives a dismissable user error with the Sorry
 * title; with no match or no code, ErrorStatusFactory decides.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import errorhandling.ErrorStatusResolver;

public class BaseErrorHandler implements ErrorStatusResolver {

    public static BaseErrorHandler instance;

    /**
     * Created on the first call and reused after that; the field is public, so callers can also
     * replace it.
     */
    public static BaseErrorHandler getInstance() {
        if (instance == null) {
            instance = new BaseErrorHandler();
        }
        return instance;
    }

    public final ErrorStatus resolveErrorStatus(NetworkEventListener.Status status, ErrorDataContainer errorContainer) {

        ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();
        if (errorContainer != null && errorContainer.getErrorCode() != null) {
            String errorCode = errorContainer.getErrorCode();

            // getIdentifier returns 0 when no string resource has the code's name. For example,
            // code E100 resolves only if a string named E100 exists, and 0 sends the error on to
            // the factory below.
            int resId = Utils.getAppContext().getResources().getIdentifier(
                    errorCode,
                    "string",
                    Utils.getAppContext().getPackageName());

            if (resId != 0) {
                // If the resource exists but gives null or empty text, the server's own error
                // message is used instead. Both paths mark the caller's container as a user error.
                if (!TextUtils.isEmpty(Utils.getStringOrNull(resId))) {

                    errorContainer.setErrorType("USER_ERROR");
                    errorStatusContainer.setTitleResId(R.string.AlertTitle_Sorry);
                    errorStatusContainer.setMessage(Utils.getStringOrNull(resId));
                    return new ErrorStatus(ErrorStatus.Action.DISMISS, errorStatusContainer);
                } else {
                    errorContainer.setErrorType("USER_ERROR");

                    errorStatusContainer.setTitleResId(R.string.AlertTitle_Sorry);
                    errorStatusContainer.setMessage(errorContainer.getErrorMessage());

                    return new ErrorStatus(ErrorStatus.Action.DISMISS, errorStatusContainer);
                }
            }
        }
        return ErrorStatusFactory.getInstance().getErrorStatus(status, errorContainer);
    }


    public ErrorStatus toErrorStatus(NetworkEventListener.Status status, ErrorDataContainer errorContainer) {

        if (errorContainer != null && errorContainer.getErrorCode() != null) {

            if (errorContainer instanceof BillPayErrorDataContainer) {
                BillPayErrorDataContainer errorDataContainer = (BillPayErrorDataContainer) errorContainer;
                // When a first validation error exists, it replaces the outer error, so its own
                // code decides the dialog text.
                if (hasValidationError(errorDataContainer)) {
                    ErrorDataContainer validationErrorContainer = errorDataContainer.getValidationError().get(0);
                    return resolveErrorStatus(status, validationErrorContainer);
                } else {
                    return resolveErrorStatus(status, errorContainer);
                }
            } else {
                return resolveErrorStatus(status, errorContainer);
            }
        }
        return ErrorStatusFactory.getInstance().getErrorStatus(status, errorContainer);
    }

    public final boolean hasValidationError(BillPayErrorDataContainer errorDataContainer) {
        return errorDataContainer.getValidationError() != null && errorDataContainer.getValidationError().size() > 0 && errorDataContainer.getValidationError().get(0) != null;
    }
}
