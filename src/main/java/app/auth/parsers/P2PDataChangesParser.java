/*
 * Deserializes a P2P data changes XML body with the inherited serializer, keeping it in
 * dataChangesContainer as well as returning it.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PDataChangesContainer;

import app.http.HttpResponse;

public class P2PDataChangesParser extends ApiResponseHandler {
    public P2PDataChangesContainer dataChangesContainer;
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        dataChangesContainer = serializer.read(P2PDataChangesContainer.class, new String(result.getBody()));
        return dataChangesContainer;
    }
}
