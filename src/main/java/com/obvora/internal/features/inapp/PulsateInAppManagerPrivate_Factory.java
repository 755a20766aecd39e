/*
 * Produces PulsateInAppManagerPrivate instances from three providers: the Android Application, the
 * data manager and the user use cases. The constructor only stores the providers, and get()
 * fetches each dependency and forwards them to newInstance, which calls the manager's constructor.
 * Code that already has the three objects can call newInstance itself and skip the providers.
 */
package com.obvora.internal.features.inapp;

import android.app.Application;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateInAppManagerPrivate_Factory implements Factory<PulsateInAppManagerPrivate> {
  private final Provider<Application> mApplicationProvider;

  private final Provider<PulsateDataManager> mPulsateDataManagerProvider;

  private final Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider;

  public PulsateInAppManagerPrivate_Factory(Provider<Application> mApplicationProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider,
      Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.mPulsateDataManagerProvider = mPulsateDataManagerProvider;
    this.mPulsateUserUseCasesProvider = mPulsateUserUseCasesProvider;
  }

  @Override
  public PulsateInAppManagerPrivate get() {
    // Arguments are evaluated left to right, so the Application is fetched before the data manager
    // and the user use cases. If a provider field is null, this line throws NullPointerException,
    // not the factory's constructor.
    return newInstance(mApplicationProvider.get(), mPulsateDataManagerProvider.get(), mPulsateUserUseCasesProvider.get());
  }

  /**
   * Equivalent to calling the constructor and gives callers a static way to obtain the factory.
   */
  public static PulsateInAppManagerPrivate_Factory create(
      Provider<Application> mApplicationProvider,
      Provider<PulsateDataManager> mPulsateDataManagerProvider,
      Provider<PulsateUserUseCases> mPulsateUserUseCasesProvider) {
    return new PulsateInAppManagerPrivate_Factory(mApplicationProvider, mPulsateDataManagerProvider, mPulsateUserUseCasesProvider);
  }

  public static PulsateInAppManagerPrivate newInstance(Application mApplication,
      PulsateDataManager mPulsateDataManager, PulsateUserUseCases mPulsateUserUseCases) {
    return new PulsateInAppManagerPrivate(mApplication, mPulsateDataManager, mPulsateUserUseCases);
  }
}
