/*
 * Reads a P2P contact response whose root is Success and returns only the inner P2PContact
 * element, which is also kept in contactContainer.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;

import app.http.HttpResponse;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

//Unwrap the contact out of the response
public class P2PContactParser extends ApiResponseHandler {
    public P2PContactDataContainer contactContainer;
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        ContactResponse response = serializer.read(ContactResponse.class, new String(result.getBody()));
        contactContainer = response.getContact();
        return contactContainer;
    }

    /**
     * strict = false skips other elements under Success instead of failing the read.
     */
    @Root(name = "Success", strict = false)
    public static class ContactResponse {
        /**
         * Optional, so a Success element without P2PContact still parses, and parseData then
         * returns null.
         */
        @Element(name = "P2PContact", required = false)
        private P2PContactDataContainer p2PContactDataContainer;

        public P2PContactDataContainer getContact() { return p2PContactDataContainer;}
    }

}
