/*
 * Base of the remote deposit handlers, which each supply parseData; handle stores the error read
 * here under the request type and returns 2008.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import app.http.HttpResponse;

/**
 * Reads remote deposit error bodies, whose message joins every error the server listed.
 */
public abstract class RDCErrorHandler extends ApiResponseHandler {

    @Override
    public ErrorDataContainer parseError(HttpResponse result) throws Exception {
        // With no body, an empty container still carries the status set below.
        RDCErrorDataContainer error = result.getBody() == null
                ? new RDCErrorDataContainer()
                : serializer.read(RDCErrorDataContainer.class, new String(result.getBody()));
        error.setHttpStatusCode(result.getStatusCode());
        return error;
    }
}
