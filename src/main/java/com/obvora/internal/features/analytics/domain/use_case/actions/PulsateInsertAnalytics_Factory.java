/*
 * Builds PulsateInsertAnalytics objects around a PulsateAnalyticsRepo, pairing a provider-backed
 * get() with a static newInstance() for callers that already hold the repository.
 */
package com.obvora.internal.features.analytics.domain.use_case.actions;

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo;

import javax.inject.Provider;


public final class PulsateInsertAnalytics_Factory implements Provider {
  private final Provider<PulsateAnalyticsRepo> repoProvider;

  public PulsateInsertAnalytics_Factory(Provider<PulsateAnalyticsRepo> repoProvider) {
    // The provider is stored without being called; a null one fails only later, with a
    // NullPointerException inside get().
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateInsertAnalytics get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateInsertAnalytics_Factory create(Provider<PulsateAnalyticsRepo> repoProvider) {
    return new PulsateInsertAnalytics_Factory(repoProvider);
  }

  public static PulsateInsertAnalytics newInstance(PulsateAnalyticsRepo repo) {
    return new PulsateInsertAnalytics(repo);
  }
}
