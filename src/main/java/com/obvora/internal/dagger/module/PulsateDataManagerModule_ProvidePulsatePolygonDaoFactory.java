/*
 * Supplies a PulsatePolygonDao taken from a PulsateAppDatabase: get resolves the database through
 * its provider, passes it to the module's providePulsatePolygonDao and rejects null.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.polygon.PulsatePolygonDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsatePolygonDaoFactory 
  implements Factory {
  /**
   * The module instance whose providePulsatePolygonDao does the actual lookup; every get goes
   * through it.
   */
  private final PulsateDataManagerModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsatePolygonDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsatePolygonDao get() {
    // Nothing is cached, so repeated calls repeat both the database lookup and the module call.
    return providePulsatePolygonDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsatePolygonDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsatePolygonDaoFactory(module, appDatabaseProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsatePolygonDao(PulsateAppDatabase)}. */
  public static PulsatePolygonDao providePulsatePolygonDao(
      PulsateDataManagerModule instance, PulsateAppDatabase appDatabase) {
    // Throws NullPointerException if the module method returns null, so get never returns null.
    return Preconditions.checkNotNull(
        instance.providePulsatePolygonDao(appDatabase));
  }
}
