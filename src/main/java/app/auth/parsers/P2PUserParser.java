/*
 * Deserializes a P2P user XML body with the inherited serializer, keeping the result in
 * userContainer as well as returning it.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;

import app.http.HttpResponse;

public class P2PUserParser extends ApiResponseHandler {
    public P2PUserDataContainer userContainer;
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        userContainer = serializer.read(P2PUserDataContainer.class, new String(result.getBody()));
        return userContainer;
    }
}
