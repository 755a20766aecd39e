/*
 * Supplies PulsateDeleteNewRelicWithUid objects to Dagger by pulling a PulsateNewRelicRepo from
 * the stored provider on each get() and handing it to the constructor.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions;

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateDeleteNewRelicWithUid_Factory implements Factory<PulsateDeleteNewRelicWithUid> {
  private final Provider<PulsateNewRelicRepo> repoProvider;

  public PulsateDeleteNewRelicWithUid_Factory(Provider<PulsateNewRelicRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateDeleteNewRelicWithUid get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateDeleteNewRelicWithUid_Factory create(
      Provider<PulsateNewRelicRepo> repoProvider) {
    return new PulsateDeleteNewRelicWithUid_Factory(repoProvider);
  }

  /**
   * Skips the provider altogether, so code that already holds a repo can build the use case
   * directly; the factory keeps no state, and each call returns a new object.
   */
  public static PulsateDeleteNewRelicWithUid newInstance(PulsateNewRelicRepo repo) {
    return new PulsateDeleteNewRelicWithUid(repo);
  }
}
