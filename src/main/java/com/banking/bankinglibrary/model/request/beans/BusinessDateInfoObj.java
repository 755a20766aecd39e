/*
 * Builds the BusinessDateQuery XML request under request type 1031. Simple XML writes payeeId
 * directly under the root and nests startDate and endDate inside one shared dateRange element.
 * Every element is optional, so a null argument drops its element. The values are final and set
 * once in the constructor, with no getters.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "BusinessDateQuery", strict = false)
@Namespace(reference = "http://www.fs-vendor.example/payment/cdm/v1")
public class BusinessDateInfoObj extends BillPayBaseInfoObj {

    //==============================================================================================
    // Members
    //==============================================================================================

    @Element(name = "payeeId", required = false)
    private final String mPayeeId;

    @Path("dateRange")
    @Element(name = "endDate", required = false)
    private final String mEndDate;

    @Path("dateRange")
    @Element(name = "startDate", required = false)
    private final String mStartDate;

    //==============================================================================================
    // Constructors/Initializers
    //==============================================================================================

    public BusinessDateInfoObj(final String payeeId, final String startDate, final String endDate) {
        super();

        // Dates are kept as strings in whatever format the caller gives; nothing here parses them
        // or checks their range.
        mPayeeId = payeeId;
        mEndDate = endDate;
        mStartDate = startDate;

        setLoadingStatusMessageId(R.string.Please_wait);
        setRequestType(1031);
    }
}
