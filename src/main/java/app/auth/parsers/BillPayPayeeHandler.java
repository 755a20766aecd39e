package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;

import app.http.HttpResponse;

/**
 * Reads the added or updated payee; errors follow the bill pay error handling.
 */
public class BillPayPayeeHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(BillPayPayeeDataContainer.class, new String(result.getBody()));
    }
}
