/*
 * Reads the 2xx body into RDCGetImageDataContainer, which handle adds to the session; error bodies
 * are read by RDCErrorHandler, keeping the HTTP status.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;

import app.http.HttpResponse;

/**
 * Reads the check image of a remote deposit.
 */
public class RDCGetImageHandler extends RDCErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(RDCGetImageDataContainer.class, new String(result.getBody()));
    }
}
