package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Representation of the Disclosure model.
 * <p/>
 * Model holding the details of a returned disclosure, in its language.
 */
@Root(name = "Document", strict = false)
public class Disclosure extends BaseDataContainer {

    /**
     * Boxed so that an absent element stays null; isAgreementRequired maps that to false.
     */
    @Element(name = "agreementRequired", required = false)
    private Boolean mAgreementRequired;

    @Element(name = "disclosureId", required = false)
    private String mDisclosureId; // ID of the required disclosure.

    @Element(name = "disclosureType", required = false)
    private String mDisclosureType; // Type of the required disclosure.

    @Element(name = "languageCode", required = false)
    private String mLanguageCode; // Language code of the disclosure being returned.

    @Element(name = "languageLocation", required = false)
    private String mLanguageLocation; // Language location of the disclosure being returned

    @Element(name = "legalDisclosureUrl", required = false)
    private String mLegalDisclosureUrl; // The URL of the Legal Disclosure.

    @Element(name = "providerHosted", required = false)
    private Boolean mProviderHosted;

    @Element(name = "timestamp", required = false)
    private String mTimestamp;

    /**
     * Instantiates a new Disclosure.
     */
    public Disclosure() {
    }

    /**
     * Gets disclosure id.
     *
     * @return the disclosure id
     */
    public String getDisclosureId() {
        return mDisclosureId;
    }

    /**
     * Gets disclosure type.
     *
     * @return the disclosure type
     */
    public String getDisclosureType() {
        return mDisclosureType;
    }

    /**
     * Gets language code.
     *
     * @return the language code
     */
    public String getLanguageCode() {
        return mLanguageCode;
    }

    /**
     * Gets language location.
     *
     * @return the language location
     */
    public String getLanguageLocation() {
        return mLanguageLocation;
    }

    /**
     * Gets legal disclosure url.
     *
     * @return the legal disclosure url
     */
    public String getLegalDisclosureUrl() {
        return mLegalDisclosureUrl;
    }

    /**
     * Gets timestamp.
     *
     * @return the timestamp
     */
    public String getTimestamp() {
        return mTimestamp;
    }

    /** @return Boolean agreement required */
    public Boolean isAgreementRequired() {
        // Null means the element was absent and is treated as not required.
        return mAgreementRequired != null ? mAgreementRequired : false;
    }

    /** @return Boolean provider hosted */
    public Boolean isProviderHosted() {
        // Unlike isAgreementRequired, this returns the raw value, so callers get null when the
        // element is absent.
        return mProviderHosted;
    }
}
