package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresDataContainer;

import app.http.HttpResponse;

/**
 * Reads the XML body into the bill pay disclosures (DisclosuresDataContainer); a null body throws.
 */
public class DisclosureParser extends ApiResponseHandler {
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(DisclosuresDataContainer.class, new String(result.getBody()));
    }
}
