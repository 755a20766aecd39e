/*
 * Copies an InitializationBuilder's fields once, at construction, and hands them out through the
 * Initializer getters. Later setter calls on the builder do not change an instance that already
 * exists. The configuration is assigned by reference, not copied. Changing that
 * FunctionalConfiguration after build therefore still shows through getConfiguration.
 */
package com.priverio.core;

import android.content.Context;

import com.priverio.core.analytic.OnTrackEventListener;
import com.priverio.core.configuration.FunctionalConfiguration;
import com.priverio.rest.network.SBEnvironment;
import com.priverio.tokenprovider.TokenProvider;

public class DefaultInitializer implements Initializer {
    private Context mContext;
    /**
     * Stays false unless the builder's certificatePinning(true) was called, because boolean fields
     * default to false.
     */
    private boolean mCertificatePinningEnabled;
    private SBEnvironment mEnvironment;
    /**
     * The builder's configuration: a fresh FunctionalConfiguration unless builder.configuration
     * was called.
     */
    private FunctionalConfiguration mConfiguration;
    private OnTrackEventListener mTrackEventListener;
    private TokenProvider mTokenProvider;

    /**
     * The builder fields are package-private or protected, so they are read directly from the same
     * package.
     */
    public DefaultInitializer(InitializationBuilder builder) {
        this.mContext = builder.mContext;
        this.mEnvironment = builder.mEnvironment;
        this.mConfiguration = builder.mConfiguration;
        // When the builder has no listener, the field keeps its default null, so the getter
        // returns null. The guard does not supply a fallback.
        if (builder.mListener != null) {
            this.mTrackEventListener = builder.mListener;
        }

        // The same applies here: with no provider set on the builder, getTokenProvider returns
        // null.
        if (builder.mTokenProvider != null) {
            this.mTokenProvider = builder.mTokenProvider;
        }

        this.mCertificatePinningEnabled = builder.mEnableCertificatePinning;
    }

    @Override
    public FunctionalConfiguration getConfiguration() {
        return mConfiguration;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public SBEnvironment getEnvironment() {
        return mEnvironment;
    }

    @Override
    public OnTrackEventListener getOnTrackEventListener() {
        return mTrackEventListener;
    }

    @Override
    public TokenProvider getTokenProvider() {
        return mTokenProvider;
    }

    @Override
    public boolean isCertificatePinningEnabled() {
        return mCertificatePinningEnabled;
    }
}
