package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * AccountHeaderLogoImageConfiguration is the logo image of the account header
 */
public class AccountHeaderLogoImageConfiguration implements FIConfiguration {

    /**
     * Left null when the JSON omits "url"; callers receive that null from getUrl unchanged.
     */
    @SerializedName("url")
    private String url;

    /**
     * @return url of image
     */
    public String getUrl() {
        return url;
    }

}
