/*
 * Provides the PulsateGeofenceLogsDao by resolving the PulsateAppDatabase through its provider and
 * calling the module's providePulsateGeofenceLogsDao with it. Its structure matches the other DAO
 * factories over the same database type. The module is fixed at construction while the provider is
 * asked on every get, so each call returns whatever the module builds from the database resolved
 * at that moment.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory implements Factory<PulsateGeofenceLogsDao> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateGeofenceLogsDao get() {
    return providePulsateGeofenceLogsDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory(module, appDatabaseProvider);
  }

  /**
   * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static PulsateGeofenceLogsDao providePulsateGeofenceLogsDao(
      PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
    // A null geofence logs DAO from the module throws NullPointerException here rather than
    // reaching dependents.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateGeofenceLogsDao(appDatabase));
  }
}
