package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Representation of the AcceptDisclosure model.
 * <p/>
 * Model to upload the disclosure details accepted to the billpay provider.
 */
@Root(name = "Document", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class AcceptDisclosureData extends BaseDataContainer {

    /**
     * All three elements are required, so each setter must be called before serialising or writing
     * the document fails.
     */
    @Element(name = "disclosureId", required = true)
    private String mDisclosureId; // ID of the agreed disclosure.

    @Element(name = "disclosureType", required = true)
    private String mDisclosureType;

    @Element(name = "timestamp", required = true)
    private String mTimestamp;

    /**
     * Sets disclosure id.
     *
     * @param disclosureId the disclosure id
     */
    public void setDisclosureId(final String disclosureId) {
        this.mDisclosureId = disclosureId;
    }

    /**
     * Sets disclosure type.
     *
     * @param disclosureType the disclosure type
     */
    public void setDisclosureType(final String disclosureType) {
        this.mDisclosureType = disclosureType;
    }

    /**
     * Sets timestamp.
     *
     * @param timestamp the timestamp
     */
    public void setTimestamp(final String timestamp) {
        this.mTimestamp = timestamp;
    }
}
