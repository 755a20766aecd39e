/*
 * Collects SDK startup settings through chained setters, each of which returns this. build then
 * snapshots them into a DefaultInitializer. Only the context and the environment are set by the
 * constructors. isValid checks that both are present on a built Initializer, since either can end
 * up null.
 */
package com.priverio.core;

import android.content.Context;

import com.priverio.core.analytic.OnTrackEventListener;
import com.priverio.core.configuration.FunctionalConfiguration;
import com.priverio.rest.network.DefaultEnvironment;
import com.priverio.rest.network.SBEnvironment;
import com.priverio.tokenprovider.TokenProvider;

public class InitializationBuilder {
    /**
     * mLifeCycleActivity is package-private, as are the next few fields, so DefaultInitializer in
     * this package can read them without getters.
     */
    ActivityLifecycleListener mLifeCycleActivity;
    OnTrackEventListener mListener;

    protected Context mContext;
    protected SBEnvironment mEnvironment;
    TokenProvider mTokenProvider;
    boolean mEnableCertificatePinning;
    /**
     * Each builder starts with its own default configuration, so build still has a non-null value
     * when configuration is never called.
     */
    FunctionalConfiguration mConfiguration = new FunctionalConfiguration();

    /**
     * Only the application context is kept, so the builder never holds an Activity passed in. A
     * null context throws NullPointerException here.
     */
    public InitializationBuilder(Context context, DefaultEnvironment environment) {
        mContext = context.getApplicationContext();
        mEnvironment = environment;
    }

    public InitializationBuilder(Context context, SBEnvironment environment) {
        mContext = context.getApplicationContext();
        mEnvironment = environment;
    }

    /**
     * Returns true only when both the context and the environment are non-null. Passing a null
     * environment to a constructor makes this false. A null initializer throws
     * NullPointerException.
     */
    public static boolean isValid(Initializer initializer) {
        return initializer.getContext() != null && initializer.getEnvironment() != null;
    }

    public InitializationBuilder activityLifecycle(ActivityLifecycleListener lifeCycleListener) {
        mLifeCycleActivity = lifeCycleListener;
        return this;
    }

    public InitializationBuilder authTokenProvider(TokenProvider provider) {
        mTokenProvider = provider;
        return this;
    }

    /**
     * Each call gives a new DefaultInitializer. The lifecycle listener is not passed on to it.
     */
    public Initializer build() {
        return new DefaultInitializer(this);
    }

    public InitializationBuilder certificatePinning(boolean enableCertificatePinning) {
        mEnableCertificatePinning = enableCertificatePinning;
        return this;
    }

    /**
     * Accepts null, which replaces the default configuration, and getConfiguration then returns
     * null.
     */
    public InitializationBuilder configuration(FunctionalConfiguration configuration) {
        mConfiguration = configuration;
        return this;
    }

    public InitializationBuilder onTrackEventListener(OnTrackEventListener listener) {
        mListener = listener;
        return this;
    }
}
