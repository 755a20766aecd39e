/*
 * Looks up a PulsateInboxDao from a PulsateAppDatabase: each get asks the database provider for
 * the database, passes it to the module's providePulsateInboxDao and refuses a null answer.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.inbox.PulsateInboxDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateInboxDaoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  /**
   * Read on every get rather than once at construction, so the database is obtained only when a
   * DAO is requested.
   */
  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateInboxDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateInboxDao get() {
    return providePulsateInboxDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateInboxDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateInboxDaoFactory(module, appDatabaseProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateInboxDao(PulsateAppDatabase)}. */
  public static PulsateInboxDao providePulsateInboxDao(
      PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
    // checkNotNull throws NullPointerException if the module method returns null, so callers of
    // get never receive null.
    return Preconditions.checkNotNull(
        instance.providePulsateInboxDao(appDatabase));
  }
}
