package com.banking.bankinglibrary.model.JSON.userConfiguration;

import zh.c_2;

/**
 * Plain holder for the Zelle connection settings. Every field is null if its key is absent, and
 * nothing here validates the URLs.
 */
public class PridaliaZelleConfiguration implements FeatureConfiguration {

    @c_2(value = "baseURL") private String baseURL;
    @c_2(value = "institutionId") private String institutionId;
    @c_2(value = "product") private String product;
    @c_2(value = "applicationName") private String applicationName;
    @c_2(value = "stepUpUrl") private String stepUpUrl;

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
