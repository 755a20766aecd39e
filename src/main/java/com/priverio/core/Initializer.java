/*
 * A read-only view of startup settings: analytics listener, feature configuration, context,
 * environment, token provider and certificate-pinning flag. DefaultInitializer fills it from a
 * builder.
 */
package com.priverio.core;

import android.content.Context;

import com.priverio.core.analytic.OnTrackEventListener;
import com.priverio.core.configuration.FunctionalConfiguration;
import com.priverio.rest.network.SBEnvironment;
import com.priverio.tokenprovider.TokenProvider;

public interface Initializer {

    public OnTrackEventListener getOnTrackEventListener();

    FunctionalConfiguration getConfiguration();

    public Context getContext();

    public SBEnvironment getEnvironment();

    public TokenProvider getTokenProvider();

    public boolean isCertificatePinningEnabled();
}
