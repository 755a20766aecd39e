/*
 * Reads a 2xx transfer detail body into TransferDetailDataContainer for the session; an exception
 * from the read propagates out of handle, so nothing is added.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;

import app.http.HttpResponse;

/**
 * Reads the details of a submitted transfer.
 */
public class TransferDetailHandler extends ApiResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(TransferDetailDataContainer.class, new String(result.getBody()));
    }
}
