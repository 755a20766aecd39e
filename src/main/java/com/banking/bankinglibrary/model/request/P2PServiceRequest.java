package com.banking.bankinglibrary.model.request;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PBaseInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

/*
 * BaseRequest for Person-to-Person Payment services
 * 
 * Points the base path at the P2P simulator when that is enabled in resources
 */
public abstract class P2PServiceRequest extends GatewayServiceRequest {

    /**
     * The simulator URL replaces the base URL set by the superclass; subclass constructors run
     * after this one.
     */
    public P2PServiceRequest() {

        boolean useP2PSimulator = Utils.getBoolResource(R.bool.use_p2p_sim);
        if (useP2PSimulator) {
            mStrBaseUrl = Utils.getStringOrNull(R.string.p2p_simulator_base_url);
        }
    }

    /*
     * Adds header name/values to a request instance.
     * @return - headers mapped as name/value pairs
     */
    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException,
            GWSecurityException, SecureVaultException {

        Map<String, String> requestHeaders = super.getRequestHeaders();
        
        // add provider session id
        P2PBaseInfoObj info = (P2PBaseInfoObj) mBaseInfoObj;
        // A null info object is allowed here; in that case the provider session header is left
        // out.
        if (info != null) {
            String sessionId = info.getProviderSessionId();
            // An empty session id is treated the same as a missing one.
            if (!TextUtils.isEmpty(sessionId)) {
                requestHeaders.put(Utils.getStringOrNull(R.string.p2p_provider_id), sessionId);
            }
        }
        
        // P2P headers
        requestHeaders.put(Utils.getStringOrNull(R.string.p2p_payment_fiid), Utils.getStringOrNull(R.string.fiid));
        // The customer GUID comes from the session, so it may be different from the customer id in
        // the URL path.
        requestHeaders.put(Utils.getStringOrNull(R.string.p2p_payment_urid), AppSession.getInstance().getCustomerGuid());

        return requestHeaders;
    }
}
