package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Representation of the DisclosuresQuery model.
 * <p/>
 * Model repping the details required to request the disclosure, in the appropriate language.
 */
@Root(name = "DocumentQuery", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class DisclosuresQuery extends BaseDataContainer {

    /**
     * Required for serialisation; both language fields must be set before the query is written.
     */
    @Element(name = "languageCode", required = true) private String mLanguageCode;

    @Element(name = "languageLocation", required = true) private String mLanguageLocation;

    /**
     * Instantiates a new Disclosures query.
     */
    public DisclosuresQuery() {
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
     * Sets language code.
     *
     * @param languageCode the languageCode of the disclosure being requested
     */
    public void setLanguageCode(final String languageCode) {
        this.mLanguageCode = languageCode;
    }

    /**
     * Sets language location.
     *
     * @param languageLocation the language location
     */
    public void setLanguageLocation(final String languageLocation) {
        this.mLanguageLocation = languageLocation;
    }
}
