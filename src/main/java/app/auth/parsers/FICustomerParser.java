/*
 * Deserializes the FI customer XML body and stores it in AppSession before returning it.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;

import app.data.AppSession;
import app.http.HttpResponse;

public class FICustomerParser extends ApiResponseHandler {
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        FICustomerDataContainer customerDataContainer = serializer.read(FICustomerDataContainer.class, new String(result.getBody()));
        // The session copy is the same object that is returned.
        AppSession.getInstance().setFiCustomer(customerDataContainer);
        return customerDataContainer;
    }
}
