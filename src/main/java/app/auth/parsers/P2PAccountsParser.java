/*
 * Deserializes a P2P accounts XML body with the inherited serializer, keeping the result in
 * accountsContainer as well as returning it.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountsDataContainer;

import app.http.HttpResponse;

public class P2PAccountsParser extends ApiResponseHandler {
    public P2PAccountsDataContainer accountsContainer;
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        accountsContainer = serializer.read(P2PAccountsDataContainer.class, new String(result.getBody()));
        return accountsContainer;
    }
}
