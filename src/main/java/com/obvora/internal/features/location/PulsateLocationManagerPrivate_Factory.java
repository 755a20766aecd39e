/*
 * Creates PulsateLocationManagerPrivate objects from four providers for beacon handling, geofence
 * handling, the data manager and user use cases. Building the factory only stores the providers.
 * get() pulls one object from each and passes them to newInstance, which invokes the manager's
 * constructor. The static create and newInstance methods offer the same two steps without first
 * holding a factory instance.
 */
package com.obvora.internal.features.location;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.features.location.beacon.PulsateBeaconManager;
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateLocationManagerPrivate_Factory implements Factory<PulsateLocationManagerPrivate> {
  private final Provider<PulsateBeaconManager> pulsateBeaconManagerProvider;

  private final Provider<PulsateGeofenceManager> pulsateGeofenceManagerProvider;

  /**
   * The m prefix on the last two fields matches the parameter names in newInstance. These fields
   * behave exactly like the first two.
   */
  private final Provider<PulsateDataManager> mPulsateDataManagerProvider;

  private final Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider;

  public PulsateLocationManagerPrivate_Factory(
      Provider<PulsateBeaconManager> pulsateBeaconManagerProvider,
      Provider<PulsateGeofenceManager> pulsateGeofenceManagerProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider,
      Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider) {
    this.pulsateBeaconManagerProvider = pulsateBeaconManagerProvider;
    this.pulsateGeofenceManagerProvider = pulsateGeofenceManagerProvider;
    this.mPulsateDataManagerProvider = mPulsateDataManagerProvider;
    this.mPulsateUserUseCasesProvider = mPulsateUserUseCasesProvider;
  }

  @Override
  public PulsateLocationManagerPrivate get() {
    // Beacon manager is resolved first, then the geofence manager, data manager and user use
    // cases. If one provider throws, the later ones are not called and no manager is built.
    return newInstance(pulsateBeaconManagerProvider.get(), pulsateGeofenceManagerProvider.get(), mPulsateDataManagerProvider.get(), mPulsateUserUseCasesProvider.get());
  }

  public static PulsateLocationManagerPrivate_Factory create(
      Provider<PulsateBeaconManager> pulsateBeaconManagerProvider,
      Provider<PulsateGeofenceManager> pulsateGeofenceManagerProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider,
      Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider) {
    return new PulsateLocationManagerPrivate_Factory(pulsateBeaconManagerProvider, pulsateGeofenceManagerProvider, mPulsateDataManagerProvider, mPulsateUserUseCasesProvider);
  }

  /**
   * Parameters are positional: the beacon manager goes first and the geofence manager second,
   * matching the constructor call below. Since their types differ, swapping them would not
   * compile.
   */
  public static PulsateLocationManagerPrivate newInstance(
      PulsateBeaconManager pulsateBeaconManager, PulsateGeofenceManager pulsateGeofenceManager,
      PulsateDataManager mPulsateDataManager, PulsateUserUseCases mPulsateUserUseCases) {
    return new PulsateLocationManagerPrivate(pulsateBeaconManager, pulsateGeofenceManager, mPulsateDataManager, mPulsateUserUseCases);
  }
}
