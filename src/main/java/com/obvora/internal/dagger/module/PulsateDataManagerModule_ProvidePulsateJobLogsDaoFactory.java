/*
 * Hands out a PulsateJobLogsDao taken from a PulsateAppDatabase, resolving the database through
 * its provider on each get and passing it to the module's providePulsateJobLogsDao.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.logs.PulsateJobLogsDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateJobLogsDaoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateJobLogsDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  /**
   * No result is cached here, so two get calls run the module method twice; whether they yield the
   * same DAO depends on that method.
   */
  @Override
  public PulsateJobLogsDao get() {
    return providePulsateJobLogsDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateJobLogsDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateJobLogsDaoFactory(module, appDatabaseProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateJobLogsDao(PulsateAppDatabase)}. */
  public static PulsateJobLogsDao providePulsateJobLogsDao(
      PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
    // Throws NullPointerException when the module method returns null rather than letting null
    // flow into injected fields.
    return Preconditions.checkNotNull(
        instance.providePulsateJobLogsDao(appDatabase));
  }
}
