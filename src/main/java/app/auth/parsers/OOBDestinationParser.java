/*
 * Deserializes an out-of-band destination XML body into an OOBDestinationDataContainer with the
 * inherited serializer.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer;

import app.http.HttpResponse;

public class OOBDestinationParser extends ApiResponseHandler {
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(OOBDestinationDataContainer.class, new String(result.getBody()));
    }
}
