/*
 * Yields a PulsateSettingsDao from a PulsateAppDatabase: each get asks the database provider for
 * the database, passes it to the module's providePulsateSettingsDao and rejects a null return.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.settings.PulsateSettingsDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  /**
   * Deferred until get, so constructing the factory never calls it.
   */
  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateSettingsDao get() {
    return providePulsateSettingsDao(module, appDatabaseProvider.get());
  }

  /**
   * Equivalent to the constructor and likewise performs no null checks on its arguments.
   */
  public static PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory(module, appDatabaseProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateSettingsDao(PulsateAppDatabase)}. */
  public static PulsateSettingsDao providePulsateSettingsDao(
      PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
    // NullPointerException is thrown if the module gives back null, so callers of get can rely on
    // a non-null DAO.
    return Preconditions.checkNotNull(
        instance.providePulsateSettingsDao(appDatabase));
  }
}
