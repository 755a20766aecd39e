/*
 * Builds the POST that completes a high-risk out-of-band step. Unlike the init request, the body
 * is not the attached info object but a fixed AuthToken element holding only a requestChannel of
 * MOBILE_APP. The transaction id for the URL and the state handle header come from the attached
 * VerifyOOBHighRiskInfoObj, and InitiateOOBHandler parses the reply here as well.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.InitiateOOBHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.model.request.beans.VerifyOOBHighRiskInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

public class OOBVerifyHighRiskRequest extends GatewayServiceRequest {
    public OOBVerifyHighRiskRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {

        VerifyHighRiskEmptyInfo info = new VerifyHighRiskEmptyInfo();
        String serialized = serialize(info);
        return serialized;
    }

    @Override
    public String getURL() {

        // The cast result is stored as an InitOOBHighRiskInfoObj, which compiles only because the
        // verify type extends it, so getTrnxId is the inherited accessor.
        InitOOBHighRiskInfoObj info = (VerifyOOBHighRiskInfoObj) mBaseInfoObj;
        
        String host = mStrBaseUrl;
        String path = Utils.getFormattedString(R.string.highrisk_transaction_verify_oob_v5,
                                                Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)),
                                                info.getTrnxId());
        String url = host + path;
        return url;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException,
            GWSecurityException, SecureVaultException {

        Map<String, String> requestHeaders = super.getRequestHeaders();

        VerifyOOBHighRiskInfoObj info = (VerifyOOBHighRiskInfoObj) mBaseInfoObj;
        String stateHandle = info.getStateHandle();

        // With a null state handle the header is left out rather than sent empty.
        if (stateHandle != null) {

            requestHeaders.put(Utils.getStringOrNull(R.string.intuit_ifs_statehandle), stateHandle);
        }

        return requestHeaders;
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {

        return new InitiateOOBHandler();
    }

    /**
     * Serialization shape for the verify body: a root element AuthToken with one default namespace
     * and three prefixed ones, where strict=false lets reading ignore unknown elements. The
     * private constructor limits creation to this class's getRequestBody, and the field
     * initializer supplies the only value written.
     */
    @NamespaceList({
        @Namespace(prefix="ns2", reference="http://schema.vendor.example/fs/common/v2"),
        @Namespace(reference="http://schema.vendor.example/platform/integration/identity/authToken/v2"),
        @Namespace(prefix="ns3",reference="http://schema.vendor.example/domain/banking/notification/v2"),
        @Namespace(prefix="ns4",reference="http://schema.vendor.example/domain/banking/fiCustomer/v2")
    })
    @Root(strict=false, name = "AuthToken")
    public static class VerifyHighRiskEmptyInfo extends BaseInfoObj {
        private VerifyHighRiskEmptyInfo() {}

        @Element(name = "requestChannel")
        private String mRequestChannel = "MOBILE_APP";
    }
}
