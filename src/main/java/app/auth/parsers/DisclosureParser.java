package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import app.http.HttpResponse;

/**
 * Reads the XML body into a Disclosure; a null body throws.
 */
public class DisclosureParser extends ApiResponseHandler {
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(Disclosure.class, new String(result.getBody()));
    }
}
