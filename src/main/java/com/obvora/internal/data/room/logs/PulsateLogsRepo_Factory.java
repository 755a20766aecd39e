/*
 * Supplies PulsateLogsRepo to Dagger from providers of the general, geofence, beacon and job log
 * DAOs and of PulsateNewRelicDao. The factory stores only the providers, and the DAOs are
 * requested from them each time a repo is built.
 */
package com.obvora.internal.data.room.logs;

import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than DAO instances, so creating the factory touches no database object.
 */
public final class PulsateLogsRepo_Factory implements Factory<PulsateLogsRepo> {
  private final Provider<PulsateLogsDao> mPulsateLogsDaoProvider;

  private final Provider<PulsateGeofenceLogsDao> mPulsateGeofenceLogsDaoProvider;

  private final Provider<PulsateBeaconLogsDao> mPulsateBeaconLogsDaoProvider;

  private final Provider<PulsateJobLogsDao> mPulsateJobLogsDaoProvider;

  private final Provider<PulsateNewRelicDao> mPulsateNewRelicDaoProvider;

  /**
   * Only stores the providers; no DAO is requested until get() is called.
   */
  public PulsateLogsRepo_Factory(Provider<PulsateLogsDao> mPulsateLogsDaoProvider,
      Provider<PulsateGeofenceLogsDao> mPulsateGeofenceLogsDaoProvider,
      Provider<PulsateBeaconLogsDao> mPulsateBeaconLogsDaoProvider,
      Provider<PulsateJobLogsDao> mPulsateJobLogsDaoProvider,
      Provider<PulsateNewRelicDao> mPulsateNewRelicDaoProvider) {
    this.mPulsateLogsDaoProvider = mPulsateLogsDaoProvider;
    this.mPulsateGeofenceLogsDaoProvider = mPulsateGeofenceLogsDaoProvider;
    this.mPulsateBeaconLogsDaoProvider = mPulsateBeaconLogsDaoProvider;
    this.mPulsateJobLogsDaoProvider = mPulsateJobLogsDaoProvider;
    this.mPulsateNewRelicDaoProvider = mPulsateNewRelicDaoProvider;
  }

  @Override
  public PulsateLogsRepo get() {
    // Each call asks every provider once and builds a new repo; whether the DAOs are shared
    // between repos depends on how the providers are scoped.
    return newInstance(mPulsateLogsDaoProvider.get(), mPulsateGeofenceLogsDaoProvider.get(), mPulsateBeaconLogsDaoProvider.get(), mPulsateJobLogsDaoProvider.get(), mPulsateNewRelicDaoProvider.get());
  }

  /**
   * Static entry point for wiring code that has the providers but not the DAOs.
   */
  public static PulsateLogsRepo_Factory create(Provider<PulsateLogsDao> mPulsateLogsDaoProvider,
      Provider<PulsateGeofenceLogsDao> mPulsateGeofenceLogsDaoProvider,
      Provider<PulsateBeaconLogsDao> mPulsateBeaconLogsDaoProvider,
      Provider<PulsateJobLogsDao> mPulsateJobLogsDaoProvider,
      Provider<PulsateNewRelicDao> mPulsateNewRelicDaoProvider) {
    return new PulsateLogsRepo_Factory(mPulsateLogsDaoProvider, mPulsateGeofenceLogsDaoProvider, mPulsateBeaconLogsDaoProvider, mPulsateJobLogsDaoProvider, mPulsateNewRelicDaoProvider);
  }

  /**
   * Builds a repo directly from DAOs already in hand, bypassing the providers; the argument order
   * must match the PulsateLogsRepo constructor.
   */
  public static PulsateLogsRepo newInstance(PulsateLogsDao mPulsateLogsDao,
      PulsateGeofenceLogsDao mPulsateGeofenceLogsDao, PulsateBeaconLogsDao mPulsateBeaconLogsDao,
      PulsateJobLogsDao mPulsateJobLogsDao, PulsateNewRelicDao mPulsateNewRelicDao) {
    return new PulsateLogsRepo(mPulsateLogsDao, mPulsateGeofenceLogsDao, mPulsateBeaconLogsDao, mPulsateJobLogsDao, mPulsateNewRelicDao);
  }
}
