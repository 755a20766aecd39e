/*
 * Builds PulsateInboxManager from the Application, a PulsateDataManager, a PulsateNewRelicManager
 * and PulsateUserUseCases. Providers for these four are captured by the constructor or create()
 * without being called, and get() resolves them and passes the results to newInstance(), which
 * constructs the manager. PulsateFeedManager_Factory in this package takes a PulsateInboxManager
 * provider, so inbox managers built here can become an input to feed-manager construction.
 */
package com.obvora.internal.features.feed;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.features.newrelic.PulsateNewRelicManager;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;

import javax.inject.Provider;


public final class PulsateInboxManager_Factory implements Provider {
  private final Provider<Application> mApplicationProvider;

  private final Provider<PulsateDataManager> mPulsateDataManagerProvider;

  private final Provider<PulsateNewRelicManager> mPulsateNewRelicManagerProvider;

  private final Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider;

  public PulsateInboxManager_Factory(Provider<Application> mApplicationProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider,
      Provider<PulsateNewRelicManager> mPulsateNewRelicManagerProvider,
      Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.mPulsateDataManagerProvider = mPulsateDataManagerProvider;
    this.mPulsateNewRelicManagerProvider = mPulsateNewRelicManagerProvider;
    this.mPulsateUserUseCasesProvider = mPulsateUserUseCasesProvider;
  }

  @Override
  public PulsateInboxManager get() {
    // Providers are queried left to right in field order, and a new PulsateInboxManager is
    // returned on every call, with no caching in this factory.
    return newInstance(mApplicationProvider.get(), mPulsateDataManagerProvider.get(), mPulsateNewRelicManagerProvider.get(), mPulsateUserUseCasesProvider.get());
  }

  public static PulsateInboxManager_Factory create(Provider<Application> mApplicationProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider,
      Provider<PulsateNewRelicManager> mPulsateNewRelicManagerProvider,
      Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider) {
    return new PulsateInboxManager_Factory(mApplicationProvider, mPulsateDataManagerProvider, mPulsateNewRelicManagerProvider, mPulsateUserUseCasesProvider);
  }

  /**
   * Lets callers holding all four dependencies skip the providers entirely.
   */
  public static PulsateInboxManager newInstance(Application mApplication,
      PulsateDataManager mPulsateDataManager, PulsateNewRelicManager mPulsateNewRelicManager,
      PulsateUserUseCases mPulsateUserUseCases) {
    return new PulsateInboxManager(mApplication, mPulsateDataManager, mPulsateNewRelicManager, mPulsateUserUseCases);
  }
}
