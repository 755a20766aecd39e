package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUserDataContainer;

import app.http.HttpResponse;

/**
 * Reads the bill pay user; errors follow the bill pay error handling.
 */
public class BillPayUserHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(BillPayUserDataContainer.class, new String(result.getBody()));
    }
}
