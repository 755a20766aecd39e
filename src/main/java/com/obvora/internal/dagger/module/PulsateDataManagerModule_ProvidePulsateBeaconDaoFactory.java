/*
 * Yields the PulsateBeaconDao by taking a PulsateAppDatabase from its provider and asking the
 * module to obtain the DAO from it. It consumes the database factory's type and in turn supplies
 * the type the beacon repository factory needs, which places it between the two. Each get resolves
 * the database and calls the module again.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory implements Factory<PulsateBeaconDao> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory(PulsateDataManagerModule module,
      Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateBeaconDao get() {
    return providePulsateBeaconDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory(module, appDatabaseProvider);
  }

  /**
   * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static PulsateBeaconDao providePulsateBeaconDao(PulsateDataManagerModule instance,
      PulsateAppDatabase appDatabase) {
    // A null DAO causes NullPointerException here instead of reaching dependents.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateBeaconDao(appDatabase));
  }
}
