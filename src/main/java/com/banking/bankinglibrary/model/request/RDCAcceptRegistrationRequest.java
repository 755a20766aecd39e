/*
 * Sends the RDC registration acceptance as a PUT whose XML body is a Registration element with
 * registrationStatus OK, then parses the reply with RDCAcceptRegistrationHandler. The URL is the
 * rdc_registration_url template filled with the configured FI ID and the session's RDC product
 * GUID. The request headers extend the base set with an RDC session ID taken from the attached
 * RDCAcceptRegistrationInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.RDCAcceptRegistrationHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import app.data.AppSession;

public class RDCAcceptRegistrationRequest extends GatewayServiceRequest {

    /**
     * The root name carries the img prefix, which resolves against the img namespace declared in
     * this list; both prefixes are declared on the root element.
     */
    @Root(name = "img:Registration", strict = false)
    @NamespaceList(
            {
                    @Namespace(prefix = "dc", reference = "http://schema.example/fs/common/v3"),
                    @Namespace(prefix = "img", reference = "http://schema.example/domain/banking/image/v3")
            })
    public static class RdcRegistration extends BaseInfoObj {
        @Element(name = "registrationStatus", required = false)
        private String mRegistrationStatus = "OK";

        private RdcRegistration() {}
    }

    @SuppressWarnings("WeakerAccess")
    public RDCAcceptRegistrationRequest() {
        // Uses PUT, unlike the plain registration request that uses GET against the same URL
        // template.
        setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(new RdcRegistration());
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headersMap = super.getRequestHeaders();

        // mBaseInfoObj must be an RDCAcceptRegistrationInfoObj, or the cast throws
        // ClassCastException. A null or empty session ID leaves the header out rather than sending
        // a blank value, so the header appears only when a real ID is present.
        String sessionId = ((RDCAcceptRegistrationInfoObj)mBaseInfoObj).getRDCSessionId();
        if (sessionId != null && sessionId.length() > 0) {
            headersMap.put(Utils.getStringOrNull(R.string.rdc_session_id), sessionId);
        }
        return headersMap;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new RDCAcceptRegistrationHandler();

    }

    @Override
    public String getURL() {
        String url = Utils.getFormattedString(R.string.rdc_registration_url,
                                        Utils.getStringOrNull(R.string.fiid),
                                        AppSession.getInstance().getRdcProductGuid());
        return mStrBaseUrl + url;
    }
}
