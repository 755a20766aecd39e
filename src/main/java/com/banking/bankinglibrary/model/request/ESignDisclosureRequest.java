/*
 * Records whether a customer accepted an e-sign disclosure. getURL picks PUT or POST from whether
 * the disclosure already exists and builds the path from the institution id and customer id.
 * getRequestBody copies the info object into nested XML beans, so the body is a Disclosures root
 * holding one disclosure with fiId, type, updateDate and status. The reply needs only a success
 * status.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.SuccessStatusHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

public class ESignDisclosureRequest extends GatewayServiceRequest {

    @Override
    public String getRequestBody() throws Exception {

        ESignDisclosureInfoObj infoObj = (ESignDisclosureInfoObj) mBaseInfoObj;
        // The info object is not serialized directly; it is copied into the annotated beans below,
        // which fix the element names and namespace.
        Disclosures body = new Disclosures(infoObj);

        return serialize(body);
    }

    @Override
    public String getURL() {

        ESignDisclosureInfoObj infoObj = (ESignDisclosureInfoObj) mBaseInfoObj;

        // An existing disclosure is updated with PUT, and a new one is created with POST.
        // getURL must run before the request is sent.
        if (infoObj.isExistingDisclosure()) {
            setMethodType(REQUEST_METHOD_PUT);
        }
        else {
            setMethodType(REQUEST_METHOD_POST);
        }

        // The path is keyed by the institution id and the customer id, both taken from the info
        // object.
        String strUrl = Utils.getFormattedString(R.string.update_esign_disclosure_url,
                infoObj.getFIID(), infoObj.getFICustomerId());

        return mStrBaseUrl + strUrl;
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new SuccessStatusHandler();
    }

    /**
     * With strict set to false, reading ignores elements the class does not declare; the namespace
     * applies to the Disclosures root element.
     */
    @Root (name = "Disclosures", strict = false)
    @Namespace(reference = "http://schema.example/domain/banking/fiCustomer/v2")
    public static class Disclosures extends BaseInfoObj {

        // Private, so only the enclosing request builds one; the four values are read from the
        // info object at construction, so later changes to the info object are not seen.
        private Disclosures(ESignDisclosureInfoObj infoObj) {
            disclosureObj = new DisclosureObj(
                    infoObj.getFIID(),
                    infoObj.hasAccepted(),
                    infoObj.getDisclosureType(),
                    infoObj.getUpdatedDate());
        }

        // The single disclosure is written as a child element named disclosure.
        @Element (name = "disclosure")
        private DisclosureObj disclosureObj;
    }

    @Root (name = "disclosure", strict = false)
    public static class DisclosureObj {

        private DisclosureObj(String fiId, boolean hasAccepted, String disclosureType, String updatedDate) {

            mFIID = fiId;
            mType = disclosureType;
            mUpdatedDate = updatedDate;
            // The acceptance flag becomes a text status: true gives "Y" and false gives "N".
            mStatus = hasAccepted ? "Y" : "N";
        }

        // Each element is marked not required, so a null value is left out instead of making
        // serialization fail.
        @Element (name = "fiId", required = false)
        private String mFIID;

        @Element (name = "type", required = false)
        private String mType;

        @Element (name = "updateDate", required = false)
        private String mUpdatedDate;

        @Element (name = "status", required = false)
        private String mStatus;
    }

}
