/*
 * Parses the deposit submission result when the status is 2xx and a body exists; otherwise
 * RDCErrorHandler records an error carrying the HTTP status in the session.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;

import app.http.HttpResponse;

/**
 * Reads the result of submitting a remote deposit.
 */
public class RDCTransactionHandler extends RDCErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(RDCTransactionDataContainer.class, new String(result.getBody()));
    }
}
