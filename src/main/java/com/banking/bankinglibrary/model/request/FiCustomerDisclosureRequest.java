/*
 * Builds a PUT request that updates a customer's disclosure setting at the gateway. The disclosure
 * value, the FI id and the customer id all travel in the URL, while the body is only an empty,
 * namespaced FICustomer element. The caller must set an FiCustomerDisclosureInfoObj as the info
 * object before getURL runs, since getURL casts to that type.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.FICustomerDisclosureParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

public class FiCustomerDisclosureRequest extends GatewayServiceRequest {

    // Request SR properties
    public FiCustomerDisclosureRequest() {
        super();
        this.setMethodType(REQUEST_METHOD_PUT);
    }

    // Get Request Body
    @Override
    public String getRequestBody() throws Exception {

        // The element has no fields of its own, so every call serializes the same empty root and
        // the data stays in the URL.
        FICustomer customer = new FICustomer();

        return serialize(customer);
    }

    @Override
    public ResponseHandler getResponseHandler(String fiid) {

        return new FICustomerDisclosureParser();
    }

    @Override
    public String getURL() {
        // Any other info object type fails here with a ClassCastException.
        FiCustomerDisclosureInfoObj theFiCustomerInfoObj = (FiCustomerDisclosureInfoObj) this.mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.update_ficustomer_disclosure_url, theFiCustomerInfoObj.getFIID(), theFiCustomerInfoObj.getFICustomerId(), theFiCustomerInfoObj.getDisclosure());

        return this.mStrBaseUrl + url;

    }

    @NamespaceList({
            @Namespace(reference = "http://schema.example/domain/banking/fiCustomer/v2"),
            @Namespace(prefix = "ns2", reference = "http://schema.example/fs/common/v2"),
            @Namespace(prefix = "ns3", reference = "http://schema.example/domain/banking/notification/v2"),
            @Namespace(prefix = "ns4", reference = "http://schema.example/domain/banking/challengeQuestionInfo/v2")
    })
    @Root(name = "FICustomer", strict = false)
    public static class FICustomer extends BaseInfoObj {
        // Private, so only the enclosing request creates this body object.
        private FICustomer() {
            super();
        }
    }
}
