/*
 * Creates PulsateAnalyticsRepo by calling its constructor with a DAO that is resolved from the
 * stored provider on every get. Unlike the module-based repo factory, it skips both
 * PulsateAnalyticsModule and the null check, so the two factories build repos by different routes.
 */
package com.obvora.internal.features.analytics.data.room;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateAnalyticsRepo_Factory implements Factory<PulsateAnalyticsRepo> {
  private final Provider<PulsateAnalyticsDao> mPulsateAnalyticsDaoProvider;

  public PulsateAnalyticsRepo_Factory(
      Provider<PulsateAnalyticsDao> mPulsateAnalyticsDaoProvider) {
    this.mPulsateAnalyticsDaoProvider = mPulsateAnalyticsDaoProvider;
  }

  @Override
  public PulsateAnalyticsRepo get() {
    return newInstance(mPulsateAnalyticsDaoProvider.get());
  }

  public static PulsateAnalyticsRepo_Factory create(
      Provider<PulsateAnalyticsDao> mPulsateAnalyticsDaoProvider) {
    return new PulsateAnalyticsRepo_Factory(mPulsateAnalyticsDaoProvider);
  }

  public static PulsateAnalyticsRepo newInstance(PulsateAnalyticsDao mPulsateAnalyticsDao) {
    return new PulsateAnalyticsRepo(mPulsateAnalyticsDao);
  }
}
