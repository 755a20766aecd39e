/*
 * Deserializes a P2P financial institution XML body with the inherited serializer, keeping it in
 * fiContainer as well as returning it.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;

import app.http.HttpResponse;

public class P2PFIParser extends ApiResponseHandler {
    public P2PFIDataContainer fiContainer;
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        fiContainer = serializer.read(P2PFIDataContainer.class, new String(result.getBody()));
        return fiContainer;
    }
}
