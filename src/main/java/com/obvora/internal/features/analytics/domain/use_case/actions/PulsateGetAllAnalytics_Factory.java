/*
 * Builds PulsateGetAllAnalytics objects around a PulsateAnalyticsRepo; get() pulls the repository
 * from the stored provider and hands it to newInstance(), which callers can also use directly.
 */
package com.obvora.internal.features.analytics.domain.use_case.actions;

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo;

import javax.inject.Provider;


public final class PulsateGetAllAnalytics_Factory implements Provider {
  private final Provider<PulsateAnalyticsRepo> repoProvider;

  public PulsateGetAllAnalytics_Factory(Provider<PulsateAnalyticsRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateGetAllAnalytics get() {
    // Each call constructs a new use-case object, and no result is cached in this factory.
    return newInstance(repoProvider.get());
  }

  public static PulsateGetAllAnalytics_Factory create(Provider<PulsateAnalyticsRepo> repoProvider) {
    return new PulsateGetAllAnalytics_Factory(repoProvider);
  }

  public static PulsateGetAllAnalytics newInstance(PulsateAnalyticsRepo repo) {
    return new PulsateGetAllAnalytics(repo);
  }
}
