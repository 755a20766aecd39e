/*
 * parseData never reads the body and returns a new FICustomerDisclosureDataContainer, so the
 * response content does not matter.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDisclosureDataContainer;

import app.http.HttpResponse;

public class FICustomerDisclosureParser extends ApiResponseHandler {
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return new FICustomerDisclosureDataContainer();
    }
}
