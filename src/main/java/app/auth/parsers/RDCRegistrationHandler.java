/*
 * Turns a 2xx registration body into a container that handle adds to the session; error responses
 * take the remote deposit error parsing of RDCErrorHandler.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;

import app.http.HttpResponse;

/**
 * Reads the remote deposit registration.
 */
public class RDCRegistrationHandler extends RDCErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(RDCRegistrationDataContainer.class, new String(result.getBody()));
    }
}
