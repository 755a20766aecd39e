/*
 * Deserializes a bill pay accept-disclosure status XML body with the shared Simple XML serializer,
 * reached through ApiResponseHandler; error responses are handled by BillPayErrorHandler.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureStatusDataContainer;

import app.http.HttpResponse;

public class AcceptDisclosureStatusParser extends BillPayErrorHandler {
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return ApiResponseHandler.serializer.read(AcceptDisclosureStatusDataContainer.class, new String(result.getBody()));
    }
}
