package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;

import app.http.HttpResponse;

/**
 * Reads the e-bill enrollment form or result; errors follow the bill pay error handling.
 */
public class EBillEnrollmentHandler extends BillPayErrorHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(EBillEnrollmentDataContainer.class, new String(result.getBody()));
    }
}
