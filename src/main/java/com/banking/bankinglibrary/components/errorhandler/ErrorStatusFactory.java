/*
 * Turns the outcome of a network call, plus any error data from the backend, into an ErrorStatus.
 * Each ErrorStatus pairs an Action (dismiss, go back, session timeout) with an
 * ErrorStatusContainer that holds a title resource, a message and a few flags. getErrorStatus
 * dispatches on the Status to one builder per case. The server-error builder checks for session
 * timeout first, then looks up a user-facing string resource named "ER" plus the backend error
 * code. Every resource lookup goes through Utils.getAppContext(), so the application context must
 * exist before any method is called.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus.Action;
import com.banking.bankinglibrary.interfaces.NetworkEventListener.Status;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import errors.ErrorStatusProvider;

/**
 * Factory which creates ErrorStatus
 * containing Action and a container of
 * alert/toast message with title, resources ids
 */
public class ErrorStatusFactory implements ErrorStatusProvider {

    /**
     * Shared instance, created lazily by getInstance; because the field is public, other code can
     * also replace it directly.
     */
    public static ErrorStatusFactory instance;

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return the factory instance
     */
    public static ErrorStatusFactory getInstance() {
        if (null == instance) {
            instance = new ErrorStatusFactory();
        }
        return instance;
    }

    /**
     * Default error container showing a generic server error.
     *
     * @return ErrorStatusContainer
     */
    public ErrorStatusContainer createDefaultErrorContainer() {
        // The title is stored as a resource id, but the message is resolved to a string
        // immediately; getServerErrorStatus starts from this container and overrides only the
        // parts a branch sets.
        final ErrorStatusContainer container = new ErrorStatusContainer();
        container.setTitleResId(R.string.AlertTitle_BackendServerError);
        container.setMessage(Utils.getStringOrNull(R.string.AlertMessage_BackendServerError));
        return container;
    }

    /**
     * Retrieves the localized message for a given error code.
     *
     * @param errorCode the error code to look up
     * @return The localized error message, or empty string
     */
    public String getErrorMessageForCode(final String errorCode) {
        // Lookup error code in the string resources
        final int stringResourceId = getErrorStringResourceId(errorCode);
        // getIdentifier yields 0 when no resource matches, so a code without an "ER" entry gives
        // an empty message rather than an exception.
        final String errorMessage = (stringResourceId != 0) ?
                Utils.getAppContext().getResources().getString(stringResourceId) : "";
        return errorMessage;
    }

    /**
     * Builds a resource name such as "ER123" for code "123" and looks it up among the app
     * package's strings; a null code becomes "ERnull" through string concatenation.
     */
    public final int getErrorStringResourceId(final String errorCode) {
        return Utils.getAppContext()
                .getResources()
                .getIdentifier("ER" + errorCode, "string",
                        Utils.getAppContext().getPackageName());
    }


    /**
     * Status must not be null, because equals is called on it; any status not matched below falls
     * back to a dismissable generic server error.
     */
    public ErrorStatus getErrorStatus( Status status, ErrorDataContainer errorDataContainer ) {
        ErrorStatus errorStatus;
        if( status.equals(Status.STATUS_NO_NETWORK) ) {
            errorStatus = getNetworkUnavailableStatus(errorDataContainer);
        } else if ( status.equals( Status.STATUS_FAIL ) || status.equals(Status.STATUS_SERVICE_UNAVAILABLE) ) {
            errorStatus = getNetworkErrorStatus( errorDataContainer );
        } else if ( status.equals( Status.STATUS_SERVER_ERROR ) ) {
            errorStatus = getServerErrorStatus( errorDataContainer );
        } else {
            errorStatus = new ErrorStatus( Action.DISMISS, createDefaultErrorContainer());
        }
        return errorStatus;
    }

    /**
     * Creates a backend error status container suitable for display to users.
     *
     * @param errorDataContainer the error data returned by the backend
     * @return ErrorStatus
     */
    public ErrorStatus getBackendErrorStatus( ErrorDataContainer errorDataContainer ) {
        final ErrorStatusContainer statusContainer = new ErrorStatusContainer();

        statusContainer.setTitleResId( R.string.AlertTitle_Error );

        // errorDataContainer must be non-null; a blank backend message is replaced by the generic
        // server-error text.
        if (Utils.isBlankString(errorDataContainer.getErrorMessage())) {
            statusContainer.setMessage( Utils.getStringOrNull(R.string.AlertMessage_BackendServerError ) );
        } else {
            statusContainer.setMessage( errorDataContainer.getErrorMessage() );
        }

        return new ErrorStatus( Action.BACK, statusContainer );
    }

    // status code is STATUS_NO_NETWORK
    public final ErrorStatus getNetworkUnavailableStatus(ErrorDataContainer errorDataContainer ) {
        ErrorStatusContainer statusContainer = new ErrorStatusContainer();
        statusContainer.setMessage( Utils.getStringOrNull(R.string.AlertMessage_NetworkErrorInternet ));
        statusContainer.setTitleResId(R.string.AlertTitle_Sorry);

        return new ErrorStatus( Action.DISMISS, statusContainer );
    }

    public final ErrorStatus getServerErrorStatus( ErrorDataContainer errorDataContainer )
    {
        String errorCode;
        String errorMessage;
        Action action;
        // Defaults are the generic container and BACK; each branch below changes only what it
        // needs.
        ErrorStatusContainer statusContainer = createDefaultErrorContainer();

        action = Action.BACK;

        // Checked first, so a qualifying 401 yields SESSION_TIMEOUT with the generic container,
        // and no code lookup happens.
        if ( isSessionTimeout( errorDataContainer ) ) {
            action = Action.SESSION_TIMEOUT;
        } else if ( (null != errorDataContainer) &&
                (null != errorDataContainer.getErrorCode()) ) {
            errorCode = errorDataContainer.getErrorCode();

            // Lookup error code in strings.xml for user-facing error
            final int resid = getErrorStringResourceId(errorCode);
            // A matching "ER" string marks the caller's container as a user error; that mutates
            // the object passed in, and the action becomes DISMISS instead of BACK.
            if (resid > 0) {
                errorDataContainer.setErrorType("USER_ERROR");
                errorMessage = Utils.getStringOrNull(resid);
                statusContainer.setMessage( errorMessage );
                action = Action.DISMISS;
            } else {
                statusContainer.setTitleResId( R.string.AlertTitle_Sorry );

                if( errorCode.equals( Utils.getAppContext().getResources().getString( R.string.invalid_password_change_error ) )
                        || errorCode.equals( Utils.getAppContext().getResources().getString( R.string.invalid_params_error ) ) ) {
                    statusContainer.setMessage( Utils.getAppContext().getResources().getString( R.string.change_password_generic_error ) );
                }

                // The update code is recorded only when a non-empty message is present, which is
                // normally the generic one inherited from the default container.
                if (!TextUtils.isEmpty(statusContainer.getMessage())) {
                    if( errorCode.equals( Utils.getAppContext().getResources()
                            .getString( R.string.app_update_error_code ) ) ) {
                        statusContainer.setUpdateErrorCode( Utils.getAppContext()
                                .getResources()
                                .getString( R.string.app_update_error_code ) );
                    } else if( errorDataContainer.getErrorCode().equals( Utils.getAppContext().getResources()
                            .getString( R.string.os_update_error_code ) ) ) {
                        statusContainer.setUpdateErrorCode( Utils.getAppContext()
                                .getResources()
                                .getString( R.string.os_update_error_code ) );
                    }
                }
                // The time-stamp code replaces the message and locks the container; other codes
                // may receive a label from Utils.getErrorMessageLabel instead.
                if( errorCode.equals( Utils.getAppContext().getResources()
                        .getString( R.string.invalid_time_stamp_error_code ) ) ) {
                    statusContainer.setMessage( Utils.getAppContext()
                            .getResources()
                            .getString( R.string.Invalid_time_stamp ) );
                    statusContainer.setLocked( true );
                } else {
                    // check if localized message can be provided for the error code
                    if (null != Utils.getErrorMessageLabel(errorDataContainer.getErrorCode())) {
                        statusContainer.setLabel( Utils.getErrorMessageLabel(errorDataContainer.getErrorCode()) );
                    }
                }

                // For system error codes, show the error message sent by the server.
                if (Utils.isSystemErrorMessage(errorDataContainer.getErrorCode())) {
                    // Runs last, so for codes that Utils.isSystemErrorMessage accepts, the
                    // server's own message replaces any text chosen above, including the
                    // time-stamp message.
                    statusContainer.setMessage(errorDataContainer.getErrorMessage());
                }
            }
        }

        return new ErrorStatus( action, statusContainer );
    }

    public final ErrorStatus getNetworkErrorStatus( ErrorDataContainer errorDataContainer ) {
        ErrorStatusContainer statusContainer = new ErrorStatusContainer();
        statusContainer.setMessage( Utils.getStringOrNull(R.string.Network_Error ) );
        statusContainer.setTitleResId(R.string.AlertTitle_BackendServerError);

        return new ErrorStatus( Action.BACK, statusContainer );
    }

    public final boolean isSessionTimeout( ErrorDataContainer errorDataContainer ) {
        // Example traces: a 401 with an empty code returns true; a 401 with the time-stamp code
        // returns false; a 401 whose code has an "ER" string returns false; a 401 with any other
        // code returns true; any other HTTP status returns false.
        boolean httpIs401 = (null != errorDataContainer) && (401 == errorDataContainer.getHttpStatusCode());
        // The null check folded into httpIs401 guarantees errorDataContainer is non-null past this
        // point.
        if( ! httpIs401 || TextUtils.isEmpty( errorDataContainer.getErrorCode() ) ) {
            return httpIs401;
        }
        boolean timeStampError = errorDataContainer.getErrorCode().equals(
                        Utils.getAppContext().getResources().getString( R.string.invalid_time_stamp_error_code ) );

        return ! timeStampError && TextUtils.isEmpty( getErrorMessageForCode( errorDataContainer.getErrorCode() ));
    }
}
