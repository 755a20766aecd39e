/*
 * Obtains a PulsateLogsDao from a PulsateAppDatabase: get fetches the database through its
 * provider and hands it to the module's providePulsateLogsDao, refusing a null return.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.logs.PulsateLogsDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateLogsDaoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  /**
   * Consulted on each get, not at construction, so creating this factory does not touch the
   * database.
   */
  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateLogsDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateLogsDao get() {
    return providePulsateLogsDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateLogsDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateLogsDaoFactory(module, appDatabaseProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateLogsDao(PulsateAppDatabase)}. */
  public static PulsateLogsDao providePulsateLogsDao(
      PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
    // The static form lets a caller that already holds the module and database skip the provider;
    // it still throws NullPointerException on a null result.
    return Preconditions.checkNotNull(
        instance.providePulsateLogsDao(appDatabase));
  }
}
