/*
 * Deserializes a P2P contacts XML body with the inherited serializer, keeping the result in
 * contactsContainer as well as returning it.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;

import app.http.HttpResponse;

public class P2PContactsParser extends ApiResponseHandler {
    public P2PContactsDataContainer contactsContainer;

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        contactsContainer = serializer.read(P2PContactsDataContainer.class, new String(result.getBody()));
        return contactsContainer;
    }
}
