package com.banking.bankinglibrary.model.datacontainer.MCW;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import com.google.gson.annotations.SerializedName;

/**
 * Token response read from JSON keys through SerializedName.
 */
public class MCWAuthTokenDataContainer extends BaseDataContainer {
    @SerializedName(value = "access_token")
    private String mAccessToken;
    @SerializedName(value = "refresh_token")
    private String mRefreshToken;
    /**
     * The expiry values are longs that default to 0 when the keys are absent.
     */
    @SerializedName(value = "expires_in")
    private long mExpires;
    @SerializedName(value = "refresh_token_expires_in")
    private long mRefreshExpires;
    @SerializedName(value = "di_ficustomer")
    private String mFiCustomer;
    @SerializedName(value = "di_fiid")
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
