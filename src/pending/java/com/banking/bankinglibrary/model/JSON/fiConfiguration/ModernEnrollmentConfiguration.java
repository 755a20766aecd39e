package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.userConfiguration.FeatureConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Holds only the mobile enrollment option string, read from "modernEnrollmentOptionMobile". It is
 * null when the key is absent.
 */
public class ModernEnrollmentConfiguration implements FeatureConfiguration{
    @SerializedName("modernEnrollmentOptionMobile")
    private String modernEnrollmentOption;


    public String getModernEnrollmentOption() {
        return modernEnrollmentOption;
    }
}
