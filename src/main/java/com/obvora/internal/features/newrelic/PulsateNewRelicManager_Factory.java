/*
 * Builds PulsateNewRelicManager objects for Dagger from a PulsateDataManager and
 * PulsateNewRelicUseCases. create stores the two providers, and get resolves both and passes them
 * to newInstance, which calls the constructor.
 */
package com.obvora.internal.features.newrelic;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.features.newrelic.domain.use_case.PulsateNewRelicUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateNewRelicManager_Factory implements Factory {
  private final Provider<PulsateDataManager> mPulsateDataManagerProvider;

  private final Provider<PulsateNewRelicUseCases> mUseCasesProvider;

  public PulsateNewRelicManager_Factory(Provider<PulsateDataManager> mPulsateDataManagerProvider,
      Provider<PulsateNewRelicUseCases> mUseCasesProvider) {
    this.mPulsateDataManagerProvider = mPulsateDataManagerProvider;
    this.mUseCasesProvider = mUseCasesProvider;
  }

  @Override
  public PulsateNewRelicManager get() {
    // Providers are resolved on every call, data manager first, and a new manager is constructed
    // each time.
    return newInstance(mPulsateDataManagerProvider.get(), mUseCasesProvider.get());
  }

  public static PulsateNewRelicManager_Factory create(
      Provider<PulsateDataManager> mPulsateDataManagerProvider,
      Provider<PulsateNewRelicUseCases> mUseCasesProvider) {
    return new PulsateNewRelicManager_Factory(mPulsateDataManagerProvider, mUseCasesProvider);
  }

  /**
   * Static and free of providers, so a caller that already holds both values can build a manager
   * without a factory instance.
   */
  public static PulsateNewRelicManager newInstance(PulsateDataManager mPulsateDataManager,
      PulsateNewRelicUseCases mUseCases) {
    return new PulsateNewRelicManager(mPulsateDataManager, mUseCases);
  }
}
