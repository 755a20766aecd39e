/*
 * Carries settings parsed from a fiSettings XML element. Every value stays a raw string as read,
 * so callers interpret flags and counts themselves. The three check-imaging fields come from a
 * nested checkImageInfo element, and the deposit slip entries appear inline as repeated elements.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "fiSettings", strict = false)
public class FISettings
{
    @Element(name = "checkImagingEnabled", required = false)
    @Path("checkImageInfo")
    private String mCheckImagingEnabled;

    @Element(name = "checkImagingFormat", required = false)
    @Path("checkImageInfo")
    private String mCheckImagingFormat;

    /**
     * Kept as a string; no numeric conversion happens here, so a non-numeric value reaches callers
     * unchanged.
     */
    @Element(name = "checkImagingDaysToExpire", required = false)
    @Path("checkImageInfo")
    private String mCheckImagingDaysToExpire;

    @Element(name = "transferVerifySourceFunds", required = false)
    private String mTransferVerifySourceFund;

    @Element(name = "displayRegDD", required = false)
    private String mDisplayRegDD;

    @Element(name = "regDDText", required = false)
    private String mRegDDText;

    /**
     * Repeated depositSlipImageInfo elements sit directly under fiSettings; with no initializer
     * this field stays null when none are present.
     */
    @ElementList(inline = true, name = "depositSlipImageInfo", required = false)
    private List<DepositSlipImageInfo> mDepositSlipImageInfo;

    public FISettings() {}

    public String getCheckImagingDaysToExpire()
    {
        return mCheckImagingDaysToExpire;
    }

    public String getCheckImagingEnabled()
    {
        return mCheckImagingEnabled;
    }

    public String getCheckImagingFormat()
    {
        return mCheckImagingFormat;
    }

    public List<DepositSlipImageInfo> getDepositSlipImageInfo()
    {
        return mDepositSlipImageInfo;
    }

    public String getDisplayRegDD()
    {
        return mDisplayRegDD;
    }

    public String getRegDDText()
    {
        return mRegDDText;
    }

    public String getTransferVerifySourceFund()
    {
        return mTransferVerifySourceFund;
    }

    /**
     * Replaces the list reference rather than copying its elements.
     */
    public void setDepositSlipImageInfo(List<DepositSlipImageInfo> depositSlipImageInfo)
    {
        mDepositSlipImageInfo = depositSlipImageInfo;
    }
}
