/*
 * Exposes the analytics DAO as an injectable value by delegating to PulsateAnalyticsModule. The
 * factory holds the module and a database provider, and each get resolves the database and asks
 * the module for the DAO. The repo factory in this package takes a provider of this same DAO type.
 */
package com.obvora.internal.features.analytics.dagger;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateAnalyticsModule_ProvidePulsateAnalyticsDaoFactory implements Factory<PulsateAnalyticsDao> {
  /**
   * Kept as an instance because providePulsateAnalyticsDao is called on the module object, not
   * statically.
   */
  private final PulsateAnalyticsModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateAnalyticsModule_ProvidePulsateAnalyticsDaoFactory(PulsateAnalyticsModule module,
      Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateAnalyticsDao get() {
    // The database is fetched again on every get; whether that returns the same database each time
    // depends on the supplied provider.
    return providePulsateAnalyticsDao(module, appDatabaseProvider.get());
  }

  public static PulsateAnalyticsModule_ProvidePulsateAnalyticsDaoFactory create(
      PulsateAnalyticsModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateAnalyticsModule_ProvidePulsateAnalyticsDaoFactory(module, appDatabaseProvider);
  }

  public static PulsateAnalyticsDao providePulsateAnalyticsDao(PulsateAnalyticsModule instance,
      PulsateAppDatabase appDatabase) {
    // The module's result passes through Preconditions.checkNotNullFromProvides before being returned, so callers get
    // exactly what that check lets through for the module's output.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateAnalyticsDao(appDatabase));
  }
}
