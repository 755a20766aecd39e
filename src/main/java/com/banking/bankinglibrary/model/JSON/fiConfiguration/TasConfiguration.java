/*
 * Reads the TAS settings from JSON and turns the vendor, client id and client key into an SDK
 * configuration object. Note that getEnabled reads the JSON key enable, not enabled.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import trusteer.SdkConfig;

import com.google.gson.annotations.SerializedName;

public class TasConfiguration implements FIConfiguration {

    @SerializedName("clientId")
    private String mClientId;
    @SerializedName("clientKey")
    private String mClientKey;
    /**
     * A primitive int, so a missing riskThreshold key reads as 0.
     */
    @SerializedName("riskThreshold")
    private int mRiskThreshold;
    @SerializedName("enable")
    private boolean mEnabled;
    @SerializedName("vendorId")
    private String mVendorId;
    @SerializedName("displayErrorMessage")
    private LocalizationLabel mDisplayErrorMessage = new LocalizationLabel();

    public LocalizationLabel getDisplayErrorMessage() {
        return mDisplayErrorMessage;
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    public int getRiskThreshold() {
        return mRiskThreshold;
    }

    /**
     * Builds a new SdkConfig on each call from the three parsed strings, passing them through
     * unchanged even when null, and always sets the same fixed SDK name.
     */
    public SdkConfig getTasClientInfoObj() {

        SdkConfig tasClientInfo = new SdkConfig();
        tasClientInfo.setVendorId(mVendorId);
        tasClientInfo.setClientId(mClientId);
        tasClientInfo.setClientKey(mClientKey);
        tasClientInfo.setSdkName("CMA Android SDK");
        return tasClientInfo;
    }
}
