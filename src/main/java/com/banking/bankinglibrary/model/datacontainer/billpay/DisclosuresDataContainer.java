package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Representation of the Disclosures success object.
 * <p/>
 * Model holding data for {@link DisclosuresQuery}
 */
@Root(name = "Success", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class DisclosuresDataContainer extends BaseDataContainer {

    /**
     * Null when the Documents element is missing, so callers must check before iterating.
     */
    @ElementList(name = "Documents", required = false)
    private List<Disclosure> mDisclosures;

    /**
     * Gets disclosures.
     *
     * @return the disclosures
     */
    public List<Disclosure> getDisclosures() {
        return mDisclosures;
    }
}
