/*
 * Obtains a PulsateUserDao from a PulsateAppDatabase by resolving the database through its
 * provider on each get and passing it to the module's providePulsateUserDao, rejecting null.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.user.PulsateUserDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateUserDaoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  /**
   * Read lazily on each get.
   */
  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateUserDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateUserDao get() {
    // Provider first, module second; an exception from either leaves get without a result.
    return providePulsateUserDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateUserDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    // Returns a new factory per call without checking its arguments.
    return new PulsateDataManagerModule_ProvidePulsateUserDaoFactory(module, appDatabaseProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateUserDao(PulsateAppDatabase)}. */
  public static PulsateUserDao providePulsateUserDao(
      PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNull(
        instance.providePulsateUserDao(appDatabase));
  }
}
