package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Plain holder for the Zelle connection settings. Every field is null if its key is absent, and
 * nothing here validates the URLs.
 */
public class PridaliaZelleConfiguration implements FeatureConfiguration {

    @SerializedName(value = "baseURL") private String baseURL;
    @SerializedName(value = "institutionId") private String institutionId;
    @SerializedName(value = "product") private String product;
    @SerializedName(value = "applicationName") private String applicationName;
    @SerializedName(value = "stepUpUrl") private String stepUpUrl;

    public String getApplicationName() {
        return applicationName;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getProduct() {
        return product;
    }

    public String getStepUpUrl() {
        return stepUpUrl;
    }
}
