package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;

import app.http.HttpResponse;

/**
 * Reads the confirmation of a scheduled, edited or fetched payment; errors follow the bill pay error handling.
 */
public class SchedulePaymentConfirmationHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(SchedulePaymentConfirmationDataContainer.class, new String(result.getBody()));
    }
}
