/*
 * Supplies the PulsateBeaconLogsDao by resolving the PulsateAppDatabase and letting the module
 * obtain the logs DAO from it. It shares that database dependency with the beacon, geofence and
 * geofence logs DAO factories and differs only in the module method it calls. Each get repeats
 * both the provider lookup and the module call.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory implements Factory<PulsateBeaconLogsDao> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateBeaconLogsDao get() {
    return providePulsateBeaconLogsDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory(module, appDatabaseProvider);
  }

  /**
   * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static PulsateBeaconLogsDao providePulsateBeaconLogsDao(PulsateDataManagerModule instance,
      PulsateAppDatabase appDatabase) {
    // A null logs DAO from the module throws NullPointerException rather than being handed on.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateBeaconLogsDao(appDatabase));
  }
}
