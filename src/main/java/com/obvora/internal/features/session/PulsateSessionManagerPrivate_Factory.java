/*
 * Builds PulsateSessionManagerPrivate for Dagger from an Android Application and a
 * PulsateDataManager, each read from its own provider when get() is called and passed to the
 * constructor in that order.
 */
package com.obvora.internal.features.session;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateSessionManagerPrivate_Factory implements Factory<PulsateSessionManagerPrivate> {
  private final Provider<Application> mApplicationProvider;

  private final Provider<PulsateDataManager> mPulsateDataManagerProvider;

  public PulsateSessionManagerPrivate_Factory(Provider<Application> mApplicationProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.mPulsateDataManagerProvider = mPulsateDataManagerProvider;
  }

  @Override
  public PulsateSessionManagerPrivate get() {
    // Java evaluates arguments left to right, so the Application provider is queried before the
    // data manager provider; if the first throws, the second is never asked. Both are looked up
    // again on every call, and nothing is kept between calls.
    return newInstance(mApplicationProvider.get(), mPulsateDataManagerProvider.get());
  }

  public static PulsateSessionManagerPrivate_Factory create(
      Provider<Application> mApplicationProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider) {
    return new PulsateSessionManagerPrivate_Factory(mApplicationProvider, mPulsateDataManagerProvider);
  }

  /**
   * Takes plain instances and forwards them unchanged to the constructor, for callers that already
   * hold both values.
   */
  public static PulsateSessionManagerPrivate newInstance(Application application,
      PulsateDataManager mPulsateDataManager) {
    return new PulsateSessionManagerPrivate(application, mPulsateDataManager);
  }
}
