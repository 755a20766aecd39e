package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;

import app.http.HttpResponse;

/**
 * Reads the unpaid e-bills; errors follow the bill pay error handling.
 */
public class BillPayUnpaidBillsHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(BillPayUnpaidBillsDataContainer.class, new String(result.getBody()));
    }
}
