/*
 * Creates PulsateInsertNewRelic objects for Dagger, each wrapping a PulsateNewRelicRepo obtained
 * from the provider that was supplied at construction.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions;

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateInsertNewRelic_Factory implements Factory<PulsateInsertNewRelic> {
  private final Provider<PulsateNewRelicRepo> repoProvider;

  public PulsateInsertNewRelic_Factory(Provider<PulsateNewRelicRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateInsertNewRelic get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateInsertNewRelic_Factory create(Provider<PulsateNewRelicRepo> repoProvider) {
    return new PulsateInsertNewRelic_Factory(repoProvider);
  }

  /**
   * Takes a ready repo instead of a Provider, so the use case can be built without Dagger's
   * lookup; it is called by get() after the provider has been resolved.
   */
  public static PulsateInsertNewRelic newInstance(PulsateNewRelicRepo repo) {
    return new PulsateInsertNewRelic(repo);
  }
}
