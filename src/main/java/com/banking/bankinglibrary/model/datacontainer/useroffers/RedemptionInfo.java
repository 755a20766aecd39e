/*
 * One redemption record read from XML, holding the paid date and the redeemed amount as raw
 * strings.
 */
package com.banking.bankinglibrary.model.datacontainer.useroffers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "redemptionInfo", strict = false)
public class RedemptionInfo {
    @Element(name = "paidDate", required = false)
    private String mStrPaidDate;

    @Element(name = "amount", required = false)
    @Path("redeemedAmount")
    private String mStrRedeemedAmount;

    public String getPaidDate() {
        return mStrPaidDate;
    }

    public String getRedeemedAmount() {
        return mStrRedeemedAmount;
    }
}
