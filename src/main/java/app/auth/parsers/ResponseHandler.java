package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import app.data.AppSession;
import app.http.HttpResponse;

/**
 * Turns one HTTP response into the status that the network service passes to its listeners:
 * 2002 when a 2xx response was parsed (its container is added to the session), 2008 when the
 * server answered with an error (the error container is stored in the session under the request
 * type, where the listeners read it with AppSession.getError(msg.arg2)).
 */
public abstract class ResponseHandler {

    public static final int STATUS_SUCCESS = 2002;
    public static final int STATUS_SERVER_ERROR = 2008;

    /** The session key under which a handler that stores its own error records it. */
    protected int statusCode;

    public int handle(HttpResponse result) throws Exception {
        if (isSuccessful(result)) {
            if (result.getBody() != null) {
                AppSession.getInstance().addDataContainer(parseData(result));
            }
            return STATUS_SUCCESS;
        }
        if (result != null) {
            AppSession.getInstance().setError(result.getRequestType(), onParseError(result));
        }
        return STATUS_SERVER_ERROR;
    }

    public boolean isSuccessful(HttpResponse result) {
        return result != null && result.getStatusCode() >= 200 && result.getStatusCode() < 300;
    }

    /** The container of a successful body; null when the body carries none. */
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return null;
    }

    /** The hook the error path calls; it reads the body through parseError unless overridden. */
    public ErrorDataContainer onParseError(HttpResponse result) throws Exception {
        return parseError(result);
    }

    /** The error of a failed response when its body is not read: only the HTTP status. */
    public ErrorDataContainer parseError(HttpResponse result) throws Exception {
        ErrorDataContainer error = new ErrorDataContainer();
        error.setHttpStatusCode(result.getStatusCode());
        return error;
    }
}
