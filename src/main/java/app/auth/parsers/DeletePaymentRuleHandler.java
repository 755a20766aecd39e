package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.DeletePaymentRuleDataContainer;

import app.http.HttpResponse;

/**
 * Reads the result of deleting a payment rule; errors follow the bill pay error handling.
 */
public class DeletePaymentRuleHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(DeletePaymentRuleDataContainer.class, new String(result.getBody()));
    }
}
