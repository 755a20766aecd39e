/*
 * Deserializes an e-bill view XML body with the shared serializer from ApiResponseHandler; errors
 * go through BillPayErrorHandler.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ViewEBillDataContainer;

import app.http.HttpResponse;

public class ViewEBillParser extends BillPayErrorHandler {
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return ApiResponseHandler.serializer.read(ViewEBillDataContainer.class, new String(result.getBody()));
    }
}
