/*
 * Reads the status element nested under BillEnrollment in a "Success" response. getStatus returns
 * null when the element is missing, because the root is not strict and the element is optional.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 *
 * DataContainer holder for the bill enrollment status response
 *
 */

@Root(name = "Success", strict = false)
public class StopEBillDataContainer extends BaseDataContainer {

    @Path("BillEnrollment")
    @Element(name = "status", required = false)
    private String mStatus;

    public String getStatus() {
        return mStatus;
    }
}
