/*
 * Builds a PulsateNetworkConnectionMonitor from the Application supplied by its provider. get asks
 * the provider again and constructs a fresh monitor on every call. newInstance does the same for a
 * caller that already has the Application.
 */
package com.obvora.internal.common;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateNetworkConnectionMonitor_Factory implements Factory<PulsateNetworkConnectionMonitor> {
  private final Provider<Application> mApplicationProvider;

  public PulsateNetworkConnectionMonitor_Factory(Provider<Application> mApplicationProvider) {
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public PulsateNetworkConnectionMonitor get() {
    return newInstance(mApplicationProvider.get());
  }

  public static PulsateNetworkConnectionMonitor_Factory create(
      Provider<Application> mApplicationProvider) {
    return new PulsateNetworkConnectionMonitor_Factory(mApplicationProvider);
  }

  /**
   * No null check on mApplication is made here.
   */
  public static PulsateNetworkConnectionMonitor newInstance(Application mApplication) {
    return new PulsateNetworkConnectionMonitor(mApplication);
  }
}
