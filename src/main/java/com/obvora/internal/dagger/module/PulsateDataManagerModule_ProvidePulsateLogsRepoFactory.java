/*
 * Assembles a PulsateLogsRepo from five DAOs: general, geofence, beacon and job logs plus a
 * PulsateNewRelicDao. Each get draws one instance from every provider and passes all five to the
 * module's providePulsateLogsRepo, then rejects a null result. The constructor, create and the
 * static method take the dependencies in one fixed order; since each has a distinct type, a
 * swapped argument fails to compile.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao;
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao;
import com.obvora.internal.data.room.logs.PulsateJobLogsDao;
import com.obvora.internal.data.room.logs.PulsateLogsDao;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateLogsRepoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  /**
   * All five providers are held unresolved; none is queried until get runs.
   */
  private final Provider<PulsateLogsDao> logsDaoProvider;

  private final Provider<PulsateGeofenceLogsDao> geofenceLogsDaoProvider;

  private final Provider<PulsateBeaconLogsDao> beaconLogsDaoProvider;

  private final Provider<PulsateJobLogsDao> jobLogsDaoProvider;

  /**
   * Comes from a different package than the other four DAOs but is resolved the same way.
   */
  private final Provider<PulsateNewRelicDao> newRelicDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateLogsRepoFactory(
      PulsateDataManagerModule module,
      Provider<PulsateLogsDao> logsDaoProvider,
      Provider<PulsateGeofenceLogsDao> geofenceLogsDaoProvider,
      Provider<PulsateBeaconLogsDao> beaconLogsDaoProvider,
      Provider<PulsateJobLogsDao> jobLogsDaoProvider,
      Provider<PulsateNewRelicDao> newRelicDaoProvider) {
    this.module = module;
    this.logsDaoProvider = logsDaoProvider;
    this.geofenceLogsDaoProvider = geofenceLogsDaoProvider;
    this.beaconLogsDaoProvider = beaconLogsDaoProvider;
    this.jobLogsDaoProvider = jobLogsDaoProvider;
    this.newRelicDaoProvider = newRelicDaoProvider;
  }

  @Override
  public PulsateLogsRepo get() {
    // The providers are queried left to right, so if one throws, the ones after it are never asked
    // and the module method does not run.
    return providePulsateLogsRepo(
        module,
        logsDaoProvider.get(),
        geofenceLogsDaoProvider.get(),
        beaconLogsDaoProvider.get(),
        jobLogsDaoProvider.get(),
        newRelicDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateLogsRepoFactory create(
      PulsateDataManagerModule module,
      Provider<PulsateLogsDao> logsDaoProvider,
      Provider<PulsateGeofenceLogsDao> geofenceLogsDaoProvider,
      Provider<PulsateBeaconLogsDao> beaconLogsDaoProvider,
      Provider<PulsateJobLogsDao> jobLogsDaoProvider,
      Provider<PulsateNewRelicDao> newRelicDaoProvider) {
    // Returns a fresh factory each time; a null provider is not detected until get dereferences
    // it.
    return new PulsateDataManagerModule_ProvidePulsateLogsRepoFactory(
        module,
        logsDaoProvider,
        geofenceLogsDaoProvider,
        beaconLogsDaoProvider,
        jobLogsDaoProvider,
        newRelicDaoProvider);
  }

  /**
   * Proxies {@link PulsateDataManagerModule#providePulsateLogsRepo(PulsateLogsDao,
   * PulsateGeofenceLogsDao, PulsateBeaconLogsDao, PulsateJobLogsDao, PulsateNewRelicDao)}.
   */
  public static PulsateLogsRepo providePulsateLogsRepo(
      PulsateDataManagerModule instance,
      PulsateLogsDao logsDao,
      PulsateGeofenceLogsDao geofenceLogsDao,
      PulsateBeaconLogsDao beaconLogsDao,
      PulsateJobLogsDao jobLogsDao,
      PulsateNewRelicDao newRelicDao) {
    // A null repo from the module method becomes a NullPointerException here, so injection never
    // receives null.
    return Preconditions.checkNotNull(
        instance.providePulsateLogsRepo(
            logsDao, geofenceLogsDao, beaconLogsDao, jobLogsDao, newRelicDao));
  }
}
