/*
 * Parses the processing result of a successful response for the session; a failed response becomes
 * an RDCErrorDataContainer carrying its HTTP status, through RDCErrorHandler.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;

import app.http.HttpResponse;

/**
 * Reads the result of processing a check image.
 */
public class RDCImageProcessHandler extends RDCErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(RDCImageProcessDataContainer.class, new String(result.getBody()));
    }
}
