package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;

import zh.c_2;

/**
 * AccountHeaderLogoImageConfiguration is the logo image of the account header
 */
public class AccountHeaderLogoImageConfiguration implements FIConfiguration {

    /**
     * Left null when the JSON omits "url"; callers receive that null from getUrl unchanged.
     */
    @c_2("url")
    private String url;

    /**
     * @return url of image
     */
    public String getUrl() {
        return url;
    }

}
