/*
 * Deserializes a P2P payment fee XML body with the inherited serializer, keeping it in
 * paymentFeeContainer as well as returning it.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentFeeDataContainer;

import app.http.HttpResponse;

public class P2PPaymentFeeParser extends ApiResponseHandler{
    public P2PPaymentFeeDataContainer paymentFeeContainer;
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        paymentFeeContainer = serializer.read(P2PPaymentFeeDataContainer.class, new String(result.getBody()));
        return paymentFeeContainer;
    }
}
