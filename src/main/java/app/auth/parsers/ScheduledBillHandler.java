package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;

import app.http.HttpResponse;

/**
 * Reads the scheduled bill payments; errors follow the bill pay error handling.
 */
public class ScheduledBillHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(ScheduledBillDataContainer.class, new String(result.getBody()));
    }
}
