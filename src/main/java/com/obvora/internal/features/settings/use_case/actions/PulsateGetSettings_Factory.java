/*
 * Produces PulsateGetSettings for Dagger, giving each new instance a PulsateSettingsRepo taken
 * from the stored provider.
 */
package com.obvora.internal.features.settings.use_case.actions;

import com.obvora.internal.data.room.settings.PulsateSettingsRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateGetSettings_Factory implements Factory<PulsateGetSettings> {
  private final Provider<PulsateSettingsRepo> repoProvider;

  public PulsateGetSettings_Factory(Provider<PulsateSettingsRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateGetSettings get() {
    // The repo is fetched from the provider at call time, not cached in the factory, so each get()
    // returns a separate use case.
    return newInstance(repoProvider.get());
  }

  public static PulsateGetSettings_Factory create(Provider<PulsateSettingsRepo> repoProvider) {
    return new PulsateGetSettings_Factory(repoProvider);
  }

  public static PulsateGetSettings newInstance(PulsateSettingsRepo repo) {
    return new PulsateGetSettings(repo);
  }
}
