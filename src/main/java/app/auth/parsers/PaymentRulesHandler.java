package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;

import app.http.HttpResponse;

/**
 * Reads a payee's payment rules and tags them with the payee asked about.
 */
public class PaymentRulesHandler extends BillPayErrorHandler {

    /** The payee the request asked about; the response does not name it. */
    private final String payeeId;

    public PaymentRulesHandler(String payeeId) {
        this.payeeId = payeeId;
    }

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        PaymentRulesDataContainer container = serializer.read(PaymentRulesDataContainer.class, new String(result.getBody()));
        container.setPayeeId(payeeId);
        return container;
    }
}
