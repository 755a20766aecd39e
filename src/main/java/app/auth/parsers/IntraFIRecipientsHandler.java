/*
 * Parses the whole recipient list of a 2xx response into one container, which handle adds to the
 * session; errors use the parsing inherited from ApiResponseHandler.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;

import app.http.HttpResponse;

/**
 * Reads the transfer recipients inside the institution.
 */
public class IntraFIRecipientsHandler extends ApiResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(IntraFIRecipientsDataContainer.class, new String(result.getBody()));
    }
}
