package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;

import app.http.HttpResponse;

/**
 * Reads the list of e-bills; errors follow the bill pay error handling.
 */
public class EBillsHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(EBillsDataContainer.class, new String(result.getBody()));
    }
}
