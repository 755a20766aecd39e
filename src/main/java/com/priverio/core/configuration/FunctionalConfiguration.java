package com.priverio.core.configuration;

/**
 * Use this class to access enable or disable features for the SDK.
 */
public class FunctionalConfiguration {

    /**
     * Starts with defaults, so getFunctionalConfiguration returns a usable object unless it is
     * replaced with null.
     */
    private SBFunctionalConfiguration mFunctionalConfiguration = new SBFunctionalConfiguration();

    public FunctionalConfiguration() {

    }

    public SBFunctionalConfiguration getFunctionalConfiguration() {
        return mFunctionalConfiguration;
    }

    public void setFunctionalConfiguration(SBFunctionalConfiguration functionalConfiguration) {
        mFunctionalConfiguration = functionalConfiguration;
    }
}
