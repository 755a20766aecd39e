/*
 * Feeds one recipient container into the session when handle sees a 2xx response with a body;
 * error bodies use ApiResponseHandler's parsing.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientDataContainer;

import app.http.HttpResponse;

/**
 * Reads one transfer recipient inside the institution.
 */
public class IntraFIRecipientHandler extends ApiResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        // An exception here leaves handle without adding anything.
        return serializer.read(IntraFIRecipientDataContainer.class, new String(result.getBody()));
    }
}
