package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOptionsDataContainer;

import app.http.HttpResponse;

/**
 * Reads the payment delivery options of a payee; errors follow the bill pay error handling.
 */
public class ExpeditedPaymentOptionsHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(ExpeditedPaymentOptionsDataContainer.class, new String(result.getBody()));
    }
}
