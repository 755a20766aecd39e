/*
 * Reads the XML body as a P2PSendMoneyDataContainer and returns only the payment inside it, also
 * kept in paymentContainer. The wrapper object itself is not kept after the payment is taken out.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PSendMoneyDataContainer;

import app.http.HttpResponse;

public class P2PPaymentParser extends ApiResponseHandler{
    public P2PPaymentDataContainer paymentContainer;

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        //Unwrap the payment from the send money container
        paymentContainer = serializer.read(P2PSendMoneyDataContainer.class, new String(result.getBody())).getPayment();
        return paymentContainer;
    }
}
