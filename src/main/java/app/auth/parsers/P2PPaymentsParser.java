/*
 * Deserializes a P2P payments XML body with the inherited serializer, keeping it in
 * paymentsContainer as well as returning it.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;

import app.http.HttpResponse;

public class P2PPaymentsParser extends ApiResponseHandler{
    public P2PPaymentsDataContainer paymentsContainer;
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        paymentsContainer = serializer.read(P2PPaymentsDataContainer.class, new String(result.getBody()));
        return paymentsContainer;
    }
}
