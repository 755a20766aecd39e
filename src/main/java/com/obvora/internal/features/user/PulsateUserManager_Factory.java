/*
 * Builds a PulsateUserManager from an Application, an in-app manager, a data manager and the user
 * use cases, each supplied through a javax.inject Provider. The constructor only stores the four
 * providers, and nothing is resolved at that point. get() pulls one value from each provider, left
 * to right in field order, and hands them to newInstance, which is the one place that calls the
 * manager's constructor. create() is a static route to the same constructor, and callers that
 * already hold all four dependencies can call newInstance directly.
 */
package com.obvora.internal.features.user;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.features.inapp.PulsateInAppManager;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;

import javax.inject.Provider;


@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PulsateUserManager_Factory implements Provider<PulsateUserManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateInAppManager> pulsateInAppManagerProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  private final Provider<PulsateUserUseCases> pulsateUserUseCasesProvider;

  public PulsateUserManager_Factory(Provider<Application> applicationProvider,
      Provider<PulsateInAppManager> pulsateInAppManagerProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateUserUseCases> pulsateUserUseCasesProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateInAppManagerProvider = pulsateInAppManagerProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
    this.pulsateUserUseCasesProvider = pulsateUserUseCasesProvider;
  }

  // Each call asks every provider again and keeps nothing. Whether two managers share the same
  // dependencies therefore depends on how those providers are scoped. If any provider throws,
  // construction stops before the manager exists.
  @Override
  public PulsateUserManager get() {
    return newInstance(applicationProvider.get(), pulsateInAppManagerProvider.get(), pulsateDataManagerProvider.get(), pulsateUserUseCasesProvider.get());
  }

  public static PulsateUserManager_Factory create(Provider<Application> applicationProvider,
      Provider<PulsateInAppManager> pulsateInAppManagerProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateUserUseCases> pulsateUserUseCasesProvider) {
    return new PulsateUserManager_Factory(applicationProvider, pulsateInAppManagerProvider, pulsateDataManagerProvider, pulsateUserUseCasesProvider);
  }

  public static PulsateUserManager newInstance(Application application,
      PulsateInAppManager pulsateInAppManager, PulsateDataManager pulsateDataManager,
      PulsateUserUseCases pulsateUserUseCases) {
    return new PulsateUserManager(application, pulsateInAppManager, pulsateDataManager, pulsateUserUseCases);
  }
}
