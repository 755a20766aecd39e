/*
 * Builds a PulsatePolygonRepo from a PulsatePolygonDao: get draws the DAO from its provider and
 * hands it to the module's providePulsatePolygonRepo, with a null check on the result.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.polygon.PulsatePolygonDao;
import com.obvora.internal.data.room.polygon.PulsatePolygonRepo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsatePolygonRepoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  private final Provider<PulsatePolygonDao> polygonDaoProvider;

  /**
   * Keeps the module and provider as given; neither is checked for null here.
   */
  public PulsateDataManagerModule_ProvidePulsatePolygonRepoFactory(
      PulsateDataManagerModule module, Provider<PulsatePolygonDao> polygonDaoProvider) {
    this.module = module;
    this.polygonDaoProvider = polygonDaoProvider;
  }

  @Override
  public PulsatePolygonRepo get() {
    // The DAO is resolved before the module method runs, so a failure in its provider stops the
    // call before the module is reached.
    return providePulsatePolygonRepo(module, polygonDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsatePolygonRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsatePolygonDao> polygonDaoProvider) {
    return new PulsateDataManagerModule_ProvidePulsatePolygonRepoFactory(module, polygonDaoProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsatePolygonRepo(PulsatePolygonDao)}. */
  public static PulsatePolygonRepo providePulsatePolygonRepo(
      PulsateDataManagerModule instance, PulsatePolygonDao polygonDao) {
    // A null repo here raises NullPointerException instead of being returned.
    return Preconditions.checkNotNull(
        instance.providePulsatePolygonRepo(polygonDao));
  }
}
