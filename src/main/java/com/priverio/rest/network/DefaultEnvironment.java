/*
 * Lists the fixed server hosts the REST layer can target. Every constant carries the same four
 * certificate pins from SSLPinning and uses HTTPS through the default constructor. It implements
 * SBEnvironment, so callers read the host, pins and HTTPS flag through the interface rather than
 * through the enum type.
 */
package com.priverio.rest.network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum DefaultEnvironment implements SBEnvironment {

    /**
     * Each constant builds its own pin array, in the order GEOTRUST, RAPIDSSL, COMODO_1, COMODO_2,
     * and getCertificatePins returns the pins in that order.
     */
    TESTING("testing.sensibill.io", new String[]{SSLPinning.GEOTRUST, SSLPinning.RAPIDSSL, SSLPinning.COMODO_1, SSLPinning.COMODO_2}),
    BETA_STAGING("beta-staging.sensibill.io", new String[]{SSLPinning.GEOTRUST, SSLPinning.RAPIDSSL, SSLPinning.COMODO_1, SSLPinning.COMODO_2}),
    BETA_PROD("beta.priverio.com", new String[]{SSLPinning.GEOTRUST, SSLPinning.RAPIDSSL, SSLPinning.COMODO_1, SSLPinning.COMODO_2}),
    RECEIPTS_STAGING("receipts-staging.sensibill.io", new String[]{SSLPinning.GEOTRUST, SSLPinning.RAPIDSSL, SSLPinning.COMODO_1, SSLPinning.COMODO_2}),
    RECEIPTS_PROD("receipts.priverio.com", new String[]{SSLPinning.GEOTRUST, SSLPinning.RAPIDSSL, SSLPinning.COMODO_1, SSLPinning.COMODO_2}),
    SANDBOX("sandbox.sensibill.io", new String[]{SSLPinning.GEOTRUST, SSLPinning.RAPIDSSL, SSLPinning.COMODO_1, SSLPinning.COMODO_2}),
    RECEIPTS_SANDBOX("receipts-sandbox.sensibill.io", new String[]{SSLPinning.GEOTRUST, SSLPinning.RAPIDSSL, SSLPinning.COMODO_1, SSLPinning.COMODO_2}),
    BETA_SANDBOX("beta-sandbox.sensibill.io", new String[]{SSLPinning.GEOTRUST, SSLPinning.RAPIDSSL, SSLPinning.COMODO_1, SSLPinning.COMODO_2}),
    TEMPORARY("temporary.sensibill.io", new String[]{SSLPinning.GEOTRUST, SSLPinning.RAPIDSSL, SSLPinning.COMODO_1, SSLPinning.COMODO_2}),
    ;

    private String mHostName;
    private boolean mHasHttps;
    private String[] mCertificatePins;

    /**
     * Delegates with hasHttps set to true, and every constant listed uses this constructor, so
     * hasHttps() is true for all of them.
     */
    DefaultEnvironment(String hostName, String[] certificatePins) {
        this(hostName, certificatePins, true);
    }

    DefaultEnvironment(String hostName, String[] certificatePins, boolean hasHttps) {
        this.mHostName = hostName;
        this.mHasHttps = hasHttps;
        this.mCertificatePins = certificatePins;
    }

    @Override
    public String getBaseUrl() {
        return "";
    }

    @Override
    public List<String> getCertificatePins() {
        // Arrays.asList wraps the array, and copying it into a new ArrayList on every call lets
        // callers add or remove pins without changing the enum's array.
        return new ArrayList<>(Arrays.asList(mCertificatePins));
    }

    @Override
    public String getHostName() {
        return mHostName;
    }

    @Override
    public boolean hasHttps() {
        return mHasHttps;
    }

}
