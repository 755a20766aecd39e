package com.banking.bankinglibrary.model.JSON.userConfiguration;

import zh.c_2;

/**
 * A data model to encapsulate the auth and application token received from apigee.
 */
public class ApigeeConfiguration implements FeatureConfiguration {

    /**
     * Each token stays null when its JSON key is absent; the getters return it without any
     * fallback.
     */
    @c_2("oauth2AuthToken")
    private String authToken;

    @c_2("applicationToken")
    private String applicationToken;

    @c_2("bffApigeeToken")
    private String bffApigeeToken;

    @c_2("mcwToken")
    private String mcwToken;

    /**
     * Default constructor
     */
    public ApigeeConfiguration() {
    }

    /**
     * @return application token.
     */
    public String getApplicationToken() {
        return applicationToken;
    }

    /**
     * @return Apigee auth token
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * @return bff apigee token
     */
    public String getBffApigeeToken() {
        return bffApigeeToken;
    }

    /**
     * @return mcw application token
     */
    public String getMcwApplicationToken() {
        return mcwToken;
    }
}
