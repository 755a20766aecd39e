/*
 * Supplies PulsateAnalyticsManager for dependency injection. The factory keeps a provider of
 * PulsateAnalyticsUseCases. Each get call resolves that provider and hands the result to
 * newInstance, which runs the manager's constructor.
 */
package com.obvora.internal.features.analytics;

import com.obvora.internal.features.analytics.domain.use_case.PulsateAnalyticsUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateAnalyticsManager_Factory implements Factory<PulsateAnalyticsManager> {
  private final Provider<PulsateAnalyticsUseCases> mUseCasesProvider;

  public PulsateAnalyticsManager_Factory(
      Provider<PulsateAnalyticsUseCases> mUseCasesProvider) {
    this.mUseCasesProvider = mUseCasesProvider;
  }

  @Override
  public PulsateAnalyticsManager get() {
    return newInstance(mUseCasesProvider.get());
  }

  public static PulsateAnalyticsManager_Factory create(
      Provider<PulsateAnalyticsUseCases> mUseCasesProvider) {
    return new PulsateAnalyticsManager_Factory(mUseCasesProvider);
  }

  /**
   * Static path that skips any provider, for when a PulsateAnalyticsUseCases is already at hand;
   * each call builds a new manager.
   */
  public static PulsateAnalyticsManager newInstance(PulsateAnalyticsUseCases mUseCases) {
    return new PulsateAnalyticsManager(mUseCases);
  }
}
