/*
 * Deserializes a business date XML body with the shared serializer from ApiResponseHandler; errors
 * go through BillPayErrorHandler.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;

import app.http.HttpResponse;

public class BusinessDateParser extends BillPayErrorHandler {
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return ApiResponseHandler.serializer.read(BusinessDateDataContainer.class, new String(result.getBody()));
    }
}
