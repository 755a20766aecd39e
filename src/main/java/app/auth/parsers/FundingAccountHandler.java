package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;

import app.http.HttpResponse;

/**
 * Reads the accounts that bill payments can be drawn from; errors follow the bill pay error handling.
 */
public class FundingAccountHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(FundingAccountDataContainer.class, new String(result.getBody()));
    }
}
