/*
 * Supplies PulsateDeleteNewRelicWithType objects to Dagger by taking a PulsateNewRelicRepo from
 * the held provider and passing it to the use case's constructor whenever get() is called.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions;

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateDeleteNewRelicWithType_Factory implements Factory<PulsateDeleteNewRelicWithType> {
  private final Provider<PulsateNewRelicRepo> repoProvider;

  public PulsateDeleteNewRelicWithType_Factory(Provider<PulsateNewRelicRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateDeleteNewRelicWithType get() {
    // The repo is requested from the provider only here, not when the factory is built, so each
    // get() creates a new use case around whatever repo the provider returns.
    return newInstance(repoProvider.get());
  }

  public static PulsateDeleteNewRelicWithType_Factory create(
      Provider<PulsateNewRelicRepo> repoProvider) {
    return new PulsateDeleteNewRelicWithType_Factory(repoProvider);
  }

  public static PulsateDeleteNewRelicWithType newInstance(PulsateNewRelicRepo repo) {
    return new PulsateDeleteNewRelicWithType(repo);
  }
}
