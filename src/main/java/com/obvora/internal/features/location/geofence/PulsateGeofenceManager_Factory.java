/*
 * Builds PulsateGeofenceManager objects for Dagger from the Application and the
 * PulsateDataManager. It follows the beacon factory's pattern but takes no user use cases. create
 * wraps the two providers, and get resolves both and passes them to newInstance, which calls the
 * constructor.
 */
package com.obvora.internal.features.location.geofence;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateGeofenceManager_Factory implements Factory {
  private final Provider<Application> mApplicationProvider;

  private final Provider<PulsateDataManager> mPulsateDataManagerProvider;

  public PulsateGeofenceManager_Factory(Provider<Application> mApplicationProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.mPulsateDataManagerProvider = mPulsateDataManagerProvider;
  }

  @Override
  public PulsateGeofenceManager get() {
    // Each call resolves both providers again and constructs a new manager, and nothing in this
    // factory caches the result.
    return newInstance(mApplicationProvider.get(), mPulsateDataManagerProvider.get());
  }

  public static PulsateGeofenceManager_Factory create(
      Provider<Application> mApplicationProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider) {
    return new PulsateGeofenceManager_Factory(mApplicationProvider, mPulsateDataManagerProvider);
  }

  public static PulsateGeofenceManager newInstance(Application mApplication,
      PulsateDataManager mPulsateDataManager) {
    return new PulsateGeofenceManager(mApplication, mPulsateDataManager);
  }
}
