package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeHistoryDataContainer;

import app.http.HttpResponse;

/**
 * Reads a payee's payment history and tags it with the payee asked about.
 */
public class PayeeHistoryHandler extends BillPayErrorHandler {

    /** The payee the request asked about; the response does not name it. */
    private final String payeeId;

    public PayeeHistoryHandler(String payeeId) {
        this.payeeId = payeeId;
    }

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        BillPayPayeeHistoryDataContainer container = serializer.read(BillPayPayeeHistoryDataContainer.class, new String(result.getBody()));
        container.setPayeeId(payeeId);
        return container;
    }
}
