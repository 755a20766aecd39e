/*
 * Builds PulsateLocationManager from four providers: the private location manager, the private
 * location-permission manager, the data manager and user use cases. The first is the type
 * PulsateLocationManagerPrivate_Factory produces in this package. That object is itself built from
 * beacon and geofence managers, so this manager reaches those only through it. Providers stay
 * unresolved until get(), which fetches all four and calls newInstance.
 */
package com.obvora.internal.features.location;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.features.location.permission.PulsateLocationPermissionManagerPrivate;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateLocationManager_Factory implements Factory<PulsateLocationManager> {
  /**
   * Like every field here, this is final and set once in the constructor, so each get() reads the
   * same four providers.
   */
  private final Provider<PulsateLocationManagerPrivate> pulsateLocationManagerPrivateProvider;

  private final Provider<PulsateLocationPermissionManagerPrivate> pulsateLocationPermissionManagerPrivateProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  private final Provider<PulsateUserUseCases> pulsateUserUseCasesProvider;

  public PulsateLocationManager_Factory(
      Provider<PulsateLocationManagerPrivate> pulsateLocationManagerPrivateProvider,
      Provider<PulsateLocationPermissionManagerPrivate> pulsateLocationPermissionManagerPrivateProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateUserUseCases> pulsateUserUseCasesProvider) {
    this.pulsateLocationManagerPrivateProvider = pulsateLocationManagerPrivateProvider;
    this.pulsateLocationPermissionManagerPrivateProvider = pulsateLocationPermissionManagerPrivateProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
    this.pulsateUserUseCasesProvider = pulsateUserUseCasesProvider;
  }

  @Override
  public PulsateLocationManager get() {
    // One call yields one new manager and one get() on each provider. A provider that fails stops
    // the call before the constructor runs.
    return newInstance(pulsateLocationManagerPrivateProvider.get(), pulsateLocationPermissionManagerPrivateProvider.get(), pulsateDataManagerProvider.get(), pulsateUserUseCasesProvider.get());
  }

  public static PulsateLocationManager_Factory create(
      Provider<PulsateLocationManagerPrivate> pulsateLocationManagerPrivateProvider,
      Provider<PulsateLocationPermissionManagerPrivate> pulsateLocationPermissionManagerPrivateProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateUserUseCases> pulsateUserUseCasesProvider) {
    return new PulsateLocationManager_Factory(pulsateLocationManagerPrivateProvider, pulsateLocationPermissionManagerPrivateProvider, pulsateDataManagerProvider, pulsateUserUseCasesProvider);
  }

  /**
   * Direct construction route for callers that already hold all four collaborators, with arguments
   * in the same order get() uses.
   */
  public static PulsateLocationManager newInstance(
      PulsateLocationManagerPrivate pulsateLocationManagerPrivate,
      PulsateLocationPermissionManagerPrivate pulsateLocationPermissionManagerPrivate,
      PulsateDataManager pulsateDataManager, PulsateUserUseCases pulsateUserUseCases) {
    return new PulsateLocationManager(pulsateLocationManagerPrivate, pulsateLocationPermissionManagerPrivate, pulsateDataManager, pulsateUserUseCases);
  }
}
