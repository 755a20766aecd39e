/*
 * Builds PulsateUploadAndDeleteNewRelic instances for Dagger, passing in a PulsateNewRelicRepo
 * resolved from the stored provider at the moment get() runs.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions;

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateUploadAndDeleteNewRelic_Factory implements Factory<PulsateUploadAndDeleteNewRelic> {
  private final Provider<PulsateNewRelicRepo> repoProvider;

  public PulsateUploadAndDeleteNewRelic_Factory(Provider<PulsateNewRelicRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateUploadAndDeleteNewRelic get() {
    // Resolving the repo here, rather than in the constructor, defers the repo's creation until a
    // use case is actually requested; a new use case results from each call.
    return newInstance(repoProvider.get());
  }

  public static PulsateUploadAndDeleteNewRelic_Factory create(
      Provider<PulsateNewRelicRepo> repoProvider) {
    return new PulsateUploadAndDeleteNewRelic_Factory(repoProvider);
  }

  public static PulsateUploadAndDeleteNewRelic newInstance(PulsateNewRelicRepo repo) {
    return new PulsateUploadAndDeleteNewRelic(repo);
  }
}
