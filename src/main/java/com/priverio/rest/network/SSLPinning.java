/*
 * Holds package-visible pin strings that DefaultEnvironment passes to each constant, plus a
 * per-instance flag telling whether pinning is turned on.
 */
package com.priverio.rest.network;

public class SSLPinning {

    /**
     * These static fields are not final, so code in this package can reassign them.
     */
    static String GEOTRUST = "sha256/h6801m+z8v3zbgkRHpq6L29Esgfzhj89C1SyUCOQmqU=";
    static String RAPIDSSL = "sha256/Slt48iBVTjuRQJTjbzopminRrHSGtndY0/sj0lFf9Qk=";
    static String COMODO_1 = "sha256/klO23nT2ehFDXCfx3eHTDRESMz3asj1muO+4aIdjiuY=";
    static String COMODO_2 = "sha256/grX4Ta9HpZx6tSHkmCrvpApTQGo67CYDnvprLg5yRME=";

    private boolean mIsEnabled;

    public SSLPinning(boolean isEnabled) {
        this.mIsEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }
}
