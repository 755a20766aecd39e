package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.StopEBillDataContainer;

import app.http.HttpResponse;

/**
 * Reads the result of stopping an e-bill; errors follow the bill pay error handling.
 */
public class StopEBillHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(StopEBillDataContainer.class, new String(result.getBody()));
    }
}
