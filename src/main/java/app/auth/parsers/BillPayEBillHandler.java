package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayEBillDataContainer;

import app.http.HttpResponse;

/**
 * Reads one e-bill from a success body; errors follow the bill pay error handling.
 */
public class BillPayEBillHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(BillPayEBillDataContainer.class, new String(result.getBody()));
    }
}
