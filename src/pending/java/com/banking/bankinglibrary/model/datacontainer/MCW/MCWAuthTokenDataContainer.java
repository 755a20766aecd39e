package com.banking.bankinglibrary.model.datacontainer.MCW;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import json.JsonField;

/**
 * Token response read from JSON keys through JsonField.
 */
public class MCWAuthTokenDataContainer extends BaseDataContainer {
    @JsonField(value = "access_token")
    private String mAccessToken;
    @JsonField(value = "refresh_token")
    private String mRefreshToken;
    /**
     * The expiry values are longs that default to 0 when the keys are absent.
     */
    @JsonField(value = "expires_in")
    private long mExpires;
    @JsonField(value = "refresh_token_expires_in")
    private long mRefreshExpires;
    @JsonField(value = "di_ficustomer")
    private String mFiCustomer;
    @JsonField(value = "di_fiid")
    private String mFiID;

    public MCWAuthTokenDataContainer() {
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getExpires() {
        return mExpires;
    }

    public String getFiCustomer() {
        return mFiCustomer;
    }

    public String getFiID() {
        return mFiID;
    }

    public long getRefreshExpires() {
        return mRefreshExpires;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }
}
