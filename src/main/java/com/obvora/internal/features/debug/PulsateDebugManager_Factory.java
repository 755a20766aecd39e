/*
 * Assembles PulsateDebugManager from five collaborators: the Application, a
 * PulsateDebugDataManager, a PulsateRequestManager, a PulsateDataManager and
 * PulsateSettingsUseCases. create() or the constructor stores one javax.inject.Provider per
 * collaborator, and get() resolves all five and passes them to newInstance(), which calls the
 * PulsateDebugManager constructor in the same argument order. The PulsateDebugDataManager input
 * can come from PulsateDebugDataManager_Factory in the same package, which needs no inputs of its
 * own.
 */
package com.obvora.internal.features.debug;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.PulsateRequestManager;
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases;

import javax.inject.Provider;


public final class PulsateDebugManager_Factory implements Provider {
  private final Provider<Application> mApplicationProvider;

  private final Provider<PulsateDebugDataManager> mPulsateDebugDataManagerProvider;

  private final Provider<PulsateRequestManager> mPulsateRequestManagerProvider;

  private final Provider<PulsateDataManager> mPulsateDataManagerProvider;

  private final Provider<PulsateSettingsUseCases> mPulsateSettingsUseCasesProvider;

  public PulsateDebugManager_Factory(Provider<Application> mApplicationProvider,
      Provider<PulsateDebugDataManager> mPulsateDebugDataManagerProvider,
      Provider<PulsateRequestManager> mPulsateRequestManagerProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider,
      Provider<PulsateSettingsUseCases> mPulsateSettingsUseCasesProvider) {
    // Only references are stored here; no provider is called until get(), so building the factory
    // does no dependency lookup at all.
    this.mApplicationProvider = mApplicationProvider;
    this.mPulsateDebugDataManagerProvider = mPulsateDebugDataManagerProvider;
    this.mPulsateRequestManagerProvider = mPulsateRequestManagerProvider;
    this.mPulsateDataManagerProvider = mPulsateDataManagerProvider;
    this.mPulsateSettingsUseCasesProvider = mPulsateSettingsUseCasesProvider;
  }

  @Override
  public PulsateDebugManager get() {
    // Java evaluates these arguments left to right, so providers are queried in field order; if
    // one throws, the later ones are never called and no manager is built, and each successful
    // call yields a new PulsateDebugManager.
    return newInstance(mApplicationProvider.get(), mPulsateDebugDataManagerProvider.get(), mPulsateRequestManagerProvider.get(), mPulsateDataManagerProvider.get(), mPulsateSettingsUseCasesProvider.get());
  }

  public static PulsateDebugManager_Factory create(Provider<Application> mApplicationProvider,
      Provider<PulsateDebugDataManager> mPulsateDebugDataManagerProvider,
      Provider<PulsateRequestManager> mPulsateRequestManagerProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider,
      Provider<PulsateSettingsUseCases> mPulsateSettingsUseCasesProvider) {
    return new PulsateDebugManager_Factory(mApplicationProvider, mPulsateDebugDataManagerProvider, mPulsateRequestManagerProvider, mPulsateDataManagerProvider, mPulsateSettingsUseCasesProvider);
  }

  public static PulsateDebugManager newInstance(Application mApplication,
      PulsateDebugDataManager mPulsateDebugDataManager,
      PulsateRequestManager mPulsateRequestManager, PulsateDataManager mPulsateDataManager,
      PulsateSettingsUseCases mPulsateSettingsUseCases) {
    return new PulsateDebugManager(mApplication, mPulsateDebugDataManager, mPulsateRequestManager, mPulsateDataManager, mPulsateSettingsUseCases);
  }
}
