/*
 * Hands Dagger a PulsateGetAllNewRelic built around a PulsateNewRelicRepo, which get() takes from
 * the stored provider.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions;

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateGetAllNewRelic_Factory implements Factory<PulsateGetAllNewRelic> {
  private final Provider<PulsateNewRelicRepo> repoProvider;

  public PulsateGetAllNewRelic_Factory(Provider<PulsateNewRelicRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateGetAllNewRelic get() {
    // The factory caches nothing, so two calls give two separate use cases; whether they share one
    // repo depends only on the provider supplied to the constructor.
    return newInstance(repoProvider.get());
  }

  public static PulsateGetAllNewRelic_Factory create(Provider<PulsateNewRelicRepo> repoProvider) {
    return new PulsateGetAllNewRelic_Factory(repoProvider);
  }

  public static PulsateGetAllNewRelic newInstance(PulsateNewRelicRepo repo) {
    return new PulsateGetAllNewRelic(repo);
  }
}
