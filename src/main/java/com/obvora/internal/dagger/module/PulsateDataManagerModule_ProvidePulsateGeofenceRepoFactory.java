/*
 * Supplies a PulsateGeofenceRepo on demand by pulling a PulsateGeofenceDao from its provider and
 * handing it to the module's providePulsateGeofenceRepo, rejecting a null result.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  /**
   * Queried afresh on each get call; this class keeps no copy of the DAO.
   */
  private final Provider<PulsateGeofenceDao> geofenceDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory(
      PulsateDataManagerModule module, Provider<PulsateGeofenceDao> geofenceDaoProvider) {
    this.module = module;
    this.geofenceDaoProvider = geofenceDaoProvider;
  }

  @Override
  public PulsateGeofenceRepo get() {
    // The DAO is fetched before the module method runs, so a failure in the DAO provider surfaces
    // here first.
    return providePulsateGeofenceRepo(module, geofenceDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateGeofenceDao> geofenceDaoProvider) {
    return new PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory(module, geofenceDaoProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateGeofenceRepo(PulsateGeofenceDao)}. */
  public static PulsateGeofenceRepo providePulsateGeofenceRepo(
      PulsateDataManagerModule instance, PulsateGeofenceDao geofenceDao) {
    // A null from the module method makes checkNotNull throw NullPointerException instead of
    // returning null to the caller.
    return Preconditions.checkNotNull(
        instance.providePulsateGeofenceRepo(geofenceDao));
  }
}
