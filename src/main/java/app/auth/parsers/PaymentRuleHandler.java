package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRuleDataContainer;

import app.http.HttpResponse;

/**
 * Reads the submitted payment rule; errors follow the bill pay error handling.
 */
public class PaymentRuleHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(PaymentRuleDataContainer.class, new String(result.getBody()));
    }
}
