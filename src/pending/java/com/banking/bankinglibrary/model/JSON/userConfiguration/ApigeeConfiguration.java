package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * A data model to encapsulate the auth and application token received from apigee.
 */
public class ApigeeConfiguration implements FeatureConfiguration {

    /**
     * Each token stays null when its JSON key is absent; the getters return it without any
     * fallback.
     */
    @SerializedName("oauth2AuthToken")
    private String authToken;

    @SerializedName("applicationToken")
    private String applicationToken;

    @SerializedName("bffApigeeToken")
    private String bffApigeeToken;

    @SerializedName("mcwToken")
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
