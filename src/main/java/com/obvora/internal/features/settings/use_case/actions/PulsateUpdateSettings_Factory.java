/*
 * Creates PulsateUpdateSettings for Dagger from the app's PulsateAppDatabase and a
 * PulsateSettingsRepo. Both are held as providers and resolved together on each get().
 */
package com.obvora.internal.features.settings.use_case.actions;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.settings.PulsateSettingsRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateUpdateSettings_Factory implements Factory<PulsateUpdateSettings> {
  private final Provider<PulsateAppDatabase> roomDatabaseProvider;

  private final Provider<PulsateSettingsRepo> repoProvider;

  public PulsateUpdateSettings_Factory(Provider<PulsateAppDatabase> roomDatabaseProvider,
      Provider<PulsateSettingsRepo> repoProvider) {
    this.roomDatabaseProvider = roomDatabaseProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateUpdateSettings get() {
    // The database provider is resolved before the repo provider, which matches the constructor's
    // parameter order; if the database lookup throws, the repo is never requested. Each call
    // builds a new PulsateUpdateSettings.
    return newInstance(roomDatabaseProvider.get(), repoProvider.get());
  }

  public static PulsateUpdateSettings_Factory create(
      Provider<PulsateAppDatabase> roomDatabaseProvider,
      Provider<PulsateSettingsRepo> repoProvider) {
    return new PulsateUpdateSettings_Factory(roomDatabaseProvider, repoProvider);
  }

  /**
   * Accepts already-built database and repo objects and passes them on in the same order, without
   * using either provider.
   */
  public static PulsateUpdateSettings newInstance(PulsateAppDatabase roomDatabase,
      PulsateSettingsRepo repo) {
    return new PulsateUpdateSettings(roomDatabase, repo);
  }
}
