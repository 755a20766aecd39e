package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.InitiateOOBDataContainer;

import app.http.HttpResponse;

/**
 * Reads the out-of-band challenge of a high-risk action, when started and when verified.
 */
public class InitiateOOBHandler extends ApiResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(InitiateOOBDataContainer.class, new String(result.getBody()));
    }
}
