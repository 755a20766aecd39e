/*
 * Assembles a PulsateSessionManager for Dagger from six collaborators: the private session
 * manager, a coroutine helper, the lifecycle manager, utilities, and the user and settings use
 * cases. Each dependency sits behind its own Provider stored by the constructor. get() resolves
 * all six and forwards them to newInstance, which calls the manager's constructor with the same
 * argument order. The factory stores only the providers, so every get() produces a new manager.
 */
package com.obvora.internal.features.session;

import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;
import com.obvora.internal.lifecycle.PulsateLifecycleManager;
import com.obvora.internal.pulsate.PulsateManagerCoroutineHelper;
import com.obvora.internal.util.PulsateUtils;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateSessionManager_Factory implements Factory<PulsateSessionManager> {
  /**
   * Storing Providers rather than objects means none of these dependencies is created when the
   * factory is built; each one is produced only when get() asks for it.
   */
  private final Provider<PulsateSessionManagerPrivate> pulsateSessionManagerPrivateProvider;

  private final Provider<PulsateManagerCoroutineHelper> pulsateManagerCoroutineHelperProvider;

  private final Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider;

  private final Provider<PulsateUtils> pulsateUtilsProvider;

  private final Provider<PulsateUserUseCases> pulsateUserUseCasesProvider;

  private final Provider<PulsateSettingsUseCases> pulsateSettingsUseCasesProvider;

  public PulsateSessionManager_Factory(
      Provider<PulsateSessionManagerPrivate> pulsateSessionManagerPrivateProvider,
      Provider<PulsateManagerCoroutineHelper> pulsateManagerCoroutineHelperProvider,
      Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider,
      Provider<PulsateUserUseCases> pulsateUserUseCasesProvider,
      Provider<PulsateSettingsUseCases> pulsateSettingsUseCasesProvider) {
    this.pulsateSessionManagerPrivateProvider = pulsateSessionManagerPrivateProvider;
    this.pulsateManagerCoroutineHelperProvider = pulsateManagerCoroutineHelperProvider;
    this.pulsateLifecycleManagerProvider = pulsateLifecycleManagerProvider;
    this.pulsateUtilsProvider = pulsateUtilsProvider;
    this.pulsateUserUseCasesProvider = pulsateUserUseCasesProvider;
    this.pulsateSettingsUseCasesProvider = pulsateSettingsUseCasesProvider;
  }

  @Override
  public PulsateSessionManager get() {
    // Providers are resolved left to right in parameter order, so the private session manager is
    // obtained first and the settings use cases last. An exception from any provider ends the call
    // before the later providers run, and no PulsateSessionManager is built.
    return newInstance(pulsateSessionManagerPrivateProvider.get(), pulsateManagerCoroutineHelperProvider.get(), pulsateLifecycleManagerProvider.get(), pulsateUtilsProvider.get(), pulsateUserUseCasesProvider.get(), pulsateSettingsUseCasesProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order; swapping two of
   * them here would feed the wrong provider into the wrong field.
   */
  public static PulsateSessionManager_Factory create(
      Provider<PulsateSessionManagerPrivate> pulsateSessionManagerPrivateProvider,
      Provider<PulsateManagerCoroutineHelper> pulsateManagerCoroutineHelperProvider,
      Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider,
      Provider<PulsateUserUseCases> pulsateUserUseCasesProvider,
      Provider<PulsateSettingsUseCases> pulsateSettingsUseCasesProvider) {
    return new PulsateSessionManager_Factory(pulsateSessionManagerPrivateProvider, pulsateManagerCoroutineHelperProvider, pulsateLifecycleManagerProvider, pulsateUtilsProvider, pulsateUserUseCasesProvider, pulsateSettingsUseCasesProvider);
  }

  /**
   * Passes the instances straight through in the order the PulsateSessionManager constructor
   * expects, so a manager can be built from ready objects without any Provider lookup.
   */
  public static PulsateSessionManager newInstance(
      PulsateSessionManagerPrivate pulsateSessionManagerPrivate,
      PulsateManagerCoroutineHelper pulsateManagerCoroutineHelper,
      PulsateLifecycleManager pulsateLifecycleManager, PulsateUtils pulsateUtils,
      PulsateUserUseCases pulsateUserUseCases,
      PulsateSettingsUseCases pulsateSettingsUseCases) {
    return new PulsateSessionManager(pulsateSessionManagerPrivate, pulsateManagerCoroutineHelper, pulsateLifecycleManager, pulsateUtils, pulsateUserUseCases, pulsateSettingsUseCases);
  }
}
