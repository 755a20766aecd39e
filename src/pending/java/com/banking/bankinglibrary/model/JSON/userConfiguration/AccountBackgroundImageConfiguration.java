package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * AccountBackgroundImageConfiguration is the image backing the account details header
 */
public class AccountBackgroundImageConfiguration implements FIConfiguration {

    /**
     * Stays null when the JSON has no "url" key, so getUrl can return null even though the
     * enclosing config always holds an instance.
     */
    @SerializedName("url")
    private String url = null;

    /**
     * Default constructor
     */
    public AccountBackgroundImageConfiguration() {
    }

    /**
     * @return url details
     */
    public String getUrl() {
        return url;
    }

}
