/*
 * Builds PulsateDeleteAllAnalytics objects around a PulsateAnalyticsRepo, either on demand through
 * get() or directly through newInstance(); create() and the constructor only keep the repository
 * provider.
 */
package com.obvora.internal.features.analytics.domain.use_case.actions;

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo;

import javax.inject.Provider;


public final class PulsateDeleteAllAnalytics_Factory implements Provider {
  private final Provider<PulsateAnalyticsRepo> repoProvider;

  public PulsateDeleteAllAnalytics_Factory(Provider<PulsateAnalyticsRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateDeleteAllAnalytics get() {
    // The repository provider is asked only here, so each call builds a new use-case object.
    return newInstance(repoProvider.get());
  }

  public static PulsateDeleteAllAnalytics_Factory create(
      Provider<PulsateAnalyticsRepo> repoProvider) {
    return new PulsateDeleteAllAnalytics_Factory(repoProvider);
  }

  public static PulsateDeleteAllAnalytics newInstance(PulsateAnalyticsRepo repo) {
    return new PulsateDeleteAllAnalytics(repo);
  }
}
