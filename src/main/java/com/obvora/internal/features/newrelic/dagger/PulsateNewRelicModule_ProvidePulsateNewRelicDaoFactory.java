/*
 * Adapts PulsateNewRelicModule's DAO method to Dagger's Factory contract. get resolves the
 * PulsateAppDatabase provider and passes the database to the module's providePulsateNewRelicDao.
 * The static helper rejects a null result, so this binding never hands out a null DAO.
 */
package com.obvora.internal.features.newrelic.dagger;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateNewRelicModule_ProvidePulsateNewRelicDaoFactory implements Factory {
  /**
   * The module is held directly, not through a provider, because the provide method is called on
   * this module instance.
   */
  private final PulsateNewRelicModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateNewRelicModule_ProvidePulsateNewRelicDaoFactory(PulsateNewRelicModule module,
      Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateNewRelicDao get() {
    return providePulsateNewRelicDao(module, appDatabaseProvider.get());
  }

  public static PulsateNewRelicModule_ProvidePulsateNewRelicDaoFactory create(
      PulsateNewRelicModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateNewRelicModule_ProvidePulsateNewRelicDaoFactory(module, appDatabaseProvider);
  }

  public static PulsateNewRelicDao providePulsateNewRelicDao(PulsateNewRelicModule module,
      PulsateAppDatabase appDatabase) {
    // Preconditions.checkNotNull throws a NullPointerException if the module returns null, so a
    // bad binding fails at this point.
    return Preconditions.checkNotNull(module.providePulsateNewRelicDao(appDatabase));
  }
}
