package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import tas.TasClientInfo;

import zh.c_2;

public class TasConfiguration implements FIConfiguration {

    @c_2("clientId")
    private String mClientId;
    @c_2("clientKey")
    private String mClientKey;
    /**
     * Defaults to 0 when the key is absent.
     */
    @c_2("riskThreshold")
    private int mRiskThreshold;
    /**
     * The JSON key is "enable", not "enabled".
     */
    @c_2("enable")
    private boolean mEnabled;
    @c_2("vendorId")
    private String mVendorId;
    @c_2("displayErrorMessage")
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
     * Builds a new client info object on each call from the parsed values. The SDK name is fixed
     * rather than read from the configuration. Absent ids or keys are passed on as null.
     */
    public TasClientInfo getTasClientInfoObj() {

        TasClientInfo tasClientInfo = new TasClientInfo();
        tasClientInfo.setVendorId(mVendorId);
        tasClientInfo.setClientId(mClientId);
        tasClientInfo.setClientKey(mClientKey);
        tasClientInfo.setSdkName("CMA Android SDK");
        return tasClientInfo;
    }
}
