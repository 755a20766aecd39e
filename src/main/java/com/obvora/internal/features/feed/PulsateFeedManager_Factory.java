/*
 * Assembles PulsateFeedManager from six inputs: the Application, a PulsateInboxManager,
 * PulsateUtils, a PulsateDataManager, PulsateSettingsUseCases and PulsateUserUseCases. The
 * constructor and create() only keep one provider per input, and get() resolves them all and hands
 * the values to newInstance(), the one place here that calls the PulsateFeedManager constructor.
 * The inbox input can itself be built by PulsateInboxManager_Factory in this package, from that
 * factory's own four inputs.
 */
package com.obvora.internal.features.feed;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;
import com.obvora.internal.util.PulsateUtils;

import javax.inject.Provider;


public final class PulsateFeedManager_Factory implements Provider {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateInboxManager> pulsateInboxManagerProvider;

  private final Provider<PulsateUtils> pulsateUtilsProvider;

  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  private final Provider<PulsateSettingsUseCases> pulsateSettingsUseCasesProvider;

  private final Provider<PulsateUserUseCases> pulsateUserUseCasesProvider;

  public PulsateFeedManager_Factory(Provider<Application> applicationProvider,
      Provider<PulsateInboxManager> pulsateInboxManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateSettingsUseCases> pulsateSettingsUseCasesProvider,
      Provider<PulsateUserUseCases> pulsateUserUseCasesProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateInboxManagerProvider = pulsateInboxManagerProvider;
    this.pulsateUtilsProvider = pulsateUtilsProvider;
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
    this.pulsateSettingsUseCasesProvider = pulsateSettingsUseCasesProvider;
    this.pulsateUserUseCasesProvider = pulsateUserUseCasesProvider;
  }

  @Override
  public PulsateFeedManager get() {
    // Arguments are evaluated left to right, so the six providers are asked in field order; an
    // exception from any of them stops construction before the PulsateFeedManager constructor
    // runs. Nothing is cached, so each call gives a new feed manager.
    return newInstance(applicationProvider.get(), pulsateInboxManagerProvider.get(), pulsateUtilsProvider.get(), pulsateDataManagerProvider.get(), pulsateSettingsUseCasesProvider.get(), pulsateUserUseCasesProvider.get());
  }

  public static PulsateFeedManager_Factory create(Provider<Application> applicationProvider,
      Provider<PulsateInboxManager> pulsateInboxManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider,
      Provider<PulsateDataManager> pulsateDataManagerProvider,
      Provider<PulsateSettingsUseCases> pulsateSettingsUseCasesProvider,
      Provider<PulsateUserUseCases> pulsateUserUseCasesProvider) {
    return new PulsateFeedManager_Factory(applicationProvider, pulsateInboxManagerProvider, pulsateUtilsProvider, pulsateDataManagerProvider, pulsateSettingsUseCasesProvider, pulsateUserUseCasesProvider);
  }

  /**
   * Parameter order mirrors the factory's field order; since every parameter has a distinct type,
   * a swapped argument fails to compile instead of passing the wrong collaborator.
   */
  public static PulsateFeedManager newInstance(Application application,
      PulsateInboxManager pulsateInboxManager, PulsateUtils pulsateUtils,
      PulsateDataManager pulsateDataManager, PulsateSettingsUseCases pulsateSettingsUseCases,
      PulsateUserUseCases pulsateUserUseCases) {
    return new PulsateFeedManager(application, pulsateInboxManager, pulsateUtils, pulsateDataManager, pulsateSettingsUseCases, pulsateUserUseCases);
  }
}
