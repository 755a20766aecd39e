/*
 * Produces a PulsateLocationDao from a PulsateAppDatabase: get resolves the database, passes it to
 * the module's providePulsateLocationDao and checks the result is not null.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.location.PulsateLocationDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateLocationDaoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  /**
   * Stores both references unchanged; nothing is resolved until get runs.
   */
  public PulsateDataManagerModule_ProvidePulsateLocationDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateLocationDao get() {
    // The database provider is asked first, then the module method, so an exception from either
    // propagates out of get unchanged.
    return providePulsateLocationDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateLocationDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateLocationDaoFactory(module, appDatabaseProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateLocationDao(PulsateAppDatabase)}. */
  public static PulsateLocationDao providePulsateLocationDao(
      PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
    // A null DAO from the module ends here with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.providePulsateLocationDao(appDatabase));
  }
}
