package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.userConfiguration.FeatureConfiguration;

import zh.c_2;

/**
 * Holds only the mobile enrollment option string, read from "modernEnrollmentOptionMobile". It is
 * null when the key is absent.
 */
public class ModernEnrollmentConfiguration implements FeatureConfiguration{
    @c_2("modernEnrollmentOptionMobile")
    private String modernEnrollmentOption;


    public String getModernEnrollmentOption() {
        return modernEnrollmentOption;
    }
}
