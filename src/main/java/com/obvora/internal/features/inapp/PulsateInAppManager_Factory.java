/*
 * Supplies PulsateInAppManager objects with four dependencies taken from providers: the private
 * in-app manager, user use cases, settings use cases and the data manager. One of them is
 * PulsateInAppManagerPrivate, the type its own factory in this package builds. The provider passed
 * in here therefore decides whether that object is shared or rebuilt. Each get() resolves all four
 * and hands them to newInstance.
 */
package com.obvora.internal.features.inapp;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateInAppManager_Factory implements Factory<PulsateInAppManager> {
  /**
   * Held as a Provider rather than an instance, so resolving it is put off until each get() call.
   */
  private final Provider<PulsateInAppManagerPrivate> pulsateInAppManagerPrivateProvider;

  private final Provider<PulsateUserUseCases> pulsateUserUseCasesProvider;

  private final Provider<PulsateSettingsUseCases> pulsateSettingsUseCasesProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  public PulsateInAppManager_Factory(
      Provider<PulsateInAppManagerPrivate> pulsateInAppManagerPrivateProvider,
      Provider<PulsateUserUseCases> pulsateUserUseCasesProvider,
      Provider<PulsateSettingsUseCases> pulsateSettingsUseCasesProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider) {
    this.pulsateInAppManagerPrivateProvider = pulsateInAppManagerPrivateProvider;
    this.pulsateUserUseCasesProvider = pulsateUserUseCasesProvider;
    this.pulsateSettingsUseCasesProvider = pulsateSettingsUseCasesProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
  }

  @Override
  public PulsateInAppManager get() {
    // Four lookups per call, in parameter order. Each call returns a new PulsateInAppManager
    // because newInstance always uses new, though the objects inside may be shared if their
    // providers return the same one.
    return newInstance(pulsateInAppManagerPrivateProvider.get(), pulsateUserUseCasesProvider.get(), pulsateSettingsUseCasesProvider.get(), pulsateDataManagerProvider.get());
  }

  public static PulsateInAppManager_Factory create(
      Provider<PulsateInAppManagerPrivate> pulsateInAppManagerPrivateProvider,
      Provider<PulsateUserUseCases> pulsateUserUseCasesProvider,
      Provider<PulsateSettingsUseCases> pulsateSettingsUseCasesProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider) {
    return new PulsateInAppManager_Factory(pulsateInAppManagerPrivateProvider, pulsateUserUseCasesProvider, pulsateSettingsUseCasesProvider, pulsateDataManagerProvider);
  }

  /**
   * Parameter order must match the PulsateInAppManager constructor, and the provider calls in
   * get() follow this same order.
   */
  public static PulsateInAppManager newInstance(
      PulsateInAppManagerPrivate pulsateInAppManagerPrivate,
      PulsateUserUseCases pulsateUserUseCases, PulsateSettingsUseCases pulsateSettingsUseCases,
      PulsateDataManager pulsateDataManager) {
    return new PulsateInAppManager(pulsateInAppManagerPrivate, pulsateUserUseCases, pulsateSettingsUseCases, pulsateDataManager);
  }
}
