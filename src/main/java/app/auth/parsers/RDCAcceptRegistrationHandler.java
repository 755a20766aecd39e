/*
 * Parses the terms-acceptance result of a 2xx response; failed responses are read by
 * RDCErrorHandler, which keeps the HTTP status even when the error body is empty.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;

import app.http.HttpResponse;

/**
 * Reads the result of accepting the remote deposit terms.
 */
public class RDCAcceptRegistrationHandler extends RDCErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(RDCAcceptRegistrationDataContainer.class, new String(result.getBody()));
    }
}
