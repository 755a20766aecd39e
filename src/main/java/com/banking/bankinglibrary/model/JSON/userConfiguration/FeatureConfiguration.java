package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 *  Interface to all Feature configurations
 */

public interface FeatureConfiguration {
}
