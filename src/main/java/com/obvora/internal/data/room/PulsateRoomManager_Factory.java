/*
 * Supplies PulsateRoomManager instances to Dagger by holding one Provider for each of the ten
 * constructor dependencies and resolving them only when get() is called. Each get() call asks
 * every provider for a value and hands all ten, in one fixed order, to newInstance, which calls
 * the PulsateRoomManager constructor. create() is the static way to build the factory from
 * providers, and newInstance lets code that already holds the dependencies build a manager
 * directly. Whether get() returns a shared or a new manager depends on how the injecting component
 * uses this factory and on the scoping of the providers passed in; nothing here caches a result.
 */
package com.obvora.internal.data.room;

import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo;
import com.obvora.internal.data.room.inbox.PulsateInboxRepo;
import com.obvora.internal.data.room.location.PulsateLocationRepo;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;
import com.obvora.internal.data.room.settings.PulsateSettingsRepo;
import com.obvora.internal.data.room.user.PulsateUserRepo;
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateRoomManager_Factory implements Factory<PulsateRoomManager> {
  /**
   * Providers are only stored here and are not asked for a value until get() runs, so building the
   * factory does not open the database or create any repository.
   */
  private final Provider<PulsateAppDatabase> mPulsateAppDatabaseProvider;

  private final Provider<PulsateBeaconRepo> mPulsateBeaconRepoProvider;

  private final Provider<PulsateGeofenceRepo> mPulsateGeofenceRepoProvider;

  private final Provider<PulsateLocationRepo> mPulsateLocationRepoProvider;

  private final Provider<PulsateInboxRepo> mPulsateInboxRepoProvider;

  private final Provider<PulsateSettingsRepo> mPulsateSettingsRepoProvider;

  private final Provider<PulsateUserRepo> mPulsateUserRepoProvider;

  private final Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider;

  private final Provider<PulsateAnalyticsRepo> mPulsateAnalyticsRepoProvider;

  private final Provider<PulsateLogsRepo> mPulsateLogsRepoProvider;

  /**
   * Stores the providers as given, with no null checks; a null provider only fails later, with a
   * NullPointerException on the first get().
   */
  public PulsateRoomManager_Factory(Provider<PulsateAppDatabase> mPulsateAppDatabaseProvider,
      Provider<PulsateBeaconRepo> mPulsateBeaconRepoProvider,
      Provider<PulsateGeofenceRepo> mPulsateGeofenceRepoProvider,
      Provider<PulsateLocationRepo> mPulsateLocationRepoProvider,
      Provider<PulsateInboxRepo> mPulsateInboxRepoProvider,
      Provider<PulsateSettingsRepo> mPulsateSettingsRepoProvider,
      Provider<PulsateUserRepo> mPulsateUserRepoProvider,
      Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider,
      Provider<PulsateAnalyticsRepo> mPulsateAnalyticsRepoProvider,
      Provider<PulsateLogsRepo> mPulsateLogsRepoProvider) {
    this.mPulsateAppDatabaseProvider = mPulsateAppDatabaseProvider;
    this.mPulsateBeaconRepoProvider = mPulsateBeaconRepoProvider;
    this.mPulsateGeofenceRepoProvider = mPulsateGeofenceRepoProvider;
    this.mPulsateLocationRepoProvider = mPulsateLocationRepoProvider;
    this.mPulsateInboxRepoProvider = mPulsateInboxRepoProvider;
    this.mPulsateSettingsRepoProvider = mPulsateSettingsRepoProvider;
    this.mPulsateUserRepoProvider = mPulsateUserRepoProvider;
    this.mPulsateUserUseCasesProvider = mPulsateUserUseCasesProvider;
    this.mPulsateAnalyticsRepoProvider = mPulsateAnalyticsRepoProvider;
    this.mPulsateLogsRepoProvider = mPulsateLogsRepoProvider;
  }

  /**
   * Java evaluates the arguments left to right, so each call asks the providers once each,
   * database first and logs repository last. If any provider throws, the exception propagates and
   * no manager is built.
   */
  @Override
  public PulsateRoomManager get() {
    return newInstance(mPulsateAppDatabaseProvider.get(), mPulsateBeaconRepoProvider.get(), mPulsateGeofenceRepoProvider.get(), mPulsateLocationRepoProvider.get(), mPulsateInboxRepoProvider.get(), mPulsateSettingsRepoProvider.get(), mPulsateUserRepoProvider.get(), mPulsateUserUseCasesProvider.get(), mPulsateAnalyticsRepoProvider.get(), mPulsateLogsRepoProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor, so callers can build the factory
   * without naming it as a constructor call.
   */
  public static PulsateRoomManager_Factory create(
      Provider<PulsateAppDatabase> mPulsateAppDatabaseProvider,
      Provider<PulsateBeaconRepo> mPulsateBeaconRepoProvider,
      Provider<PulsateGeofenceRepo> mPulsateGeofenceRepoProvider,
      Provider<PulsateLocationRepo> mPulsateLocationRepoProvider,
      Provider<PulsateInboxRepo> mPulsateInboxRepoProvider,
      Provider<PulsateSettingsRepo> mPulsateSettingsRepoProvider,
      Provider<PulsateUserRepo> mPulsateUserRepoProvider,
      Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider,
      Provider<PulsateAnalyticsRepo> mPulsateAnalyticsRepoProvider,
      Provider<PulsateLogsRepo> mPulsateLogsRepoProvider) {
    return new PulsateRoomManager_Factory(mPulsateAppDatabaseProvider, mPulsateBeaconRepoProvider, mPulsateGeofenceRepoProvider, mPulsateLocationRepoProvider, mPulsateInboxRepoProvider, mPulsateSettingsRepoProvider, mPulsateUserRepoProvider, mPulsateUserUseCasesProvider, mPulsateAnalyticsRepoProvider, mPulsateLogsRepoProvider);
  }

  /**
   * Builds a manager straight from ready dependencies, bypassing the providers; get() routes
   * through here, so both paths construct the manager the same way.
   */
  public static PulsateRoomManager newInstance(PulsateAppDatabase mPulsateAppDatabase,
      PulsateBeaconRepo mPulsateBeaconRepo, PulsateGeofenceRepo mPulsateGeofenceRepo,
      PulsateLocationRepo mPulsateLocationRepo, PulsateInboxRepo mPulsateInboxRepo,
      PulsateSettingsRepo mPulsateSettingsRepo, PulsateUserRepo mPulsateUserRepo,
      PulsateUserUseCases mPulsateUserUseCases, PulsateAnalyticsRepo mPulsateAnalyticsRepo,
      PulsateLogsRepo mPulsateLogsRepo) {
    return new PulsateRoomManager(mPulsateAppDatabase, mPulsateBeaconRepo, mPulsateGeofenceRepo, mPulsateLocationRepo, mPulsateInboxRepo, mPulsateSettingsRepo, mPulsateUserRepo, mPulsateUserUseCases, mPulsateAnalyticsRepo, mPulsateLogsRepo);
  }
}
