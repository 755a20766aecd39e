/*
 * Dagger factory for PulsateManagerCoroutineHelper. create() wraps the two providers, and each
 * get() pulls both dependencies from them and hands them to newInstance().
 */
package com.obvora.internal.pulsate;

import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.features.session.PulsateSessionManagerPrivate;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PulsateManagerCoroutineHelper from the data manager and the private session manager
 * on every get().
 */
public final class PulsateManagerCoroutineHelper_Factory implements Factory<PulsateManagerCoroutineHelper> {
  /**
   * The factory holds providers rather than instances, so nothing is resolved until get() is
   * called.
   */
  private final Provider<PulsateDataManager> pulsateDataManagerProvider;

  private final Provider<PulsateSessionManagerPrivate> pulsateSessionManagerPrivateProvider;

  public PulsateManagerCoroutineHelper_Factory(Provider<PulsateDataManager> pulsateDataManagerProvider, Provider<PulsateSessionManagerPrivate> pulsateSessionManagerPrivateProvider) {
    this.pulsateDataManagerProvider = pulsateDataManagerProvider;
    this.pulsateSessionManagerPrivateProvider = pulsateSessionManagerPrivateProvider;
  }

  @Override
  public PulsateManagerCoroutineHelper get() {
    // Both providers are asked on every call. Whether the same managers come back depends on how
    // those managers are scoped, not on this factory.
    return newInstance(pulsateDataManagerProvider.get(), pulsateSessionManagerPrivateProvider.get());
  }

  public static PulsateManagerCoroutineHelper_Factory create(Provider<PulsateDataManager> pulsateDataManagerProvider, Provider<PulsateSessionManagerPrivate> pulsateSessionManagerPrivateProvider) {
    return new PulsateManagerCoroutineHelper_Factory(pulsateDataManagerProvider, pulsateSessionManagerPrivateProvider);
  }

  /**
   * Calls the constructor directly, so code that already holds both managers can build a helper
   * without providers.
   */
  public static PulsateManagerCoroutineHelper newInstance(PulsateDataManager pulsateDataManager, PulsateSessionManagerPrivate pulsateSessionManagerPrivate) {
    return new PulsateManagerCoroutineHelper(pulsateDataManager, pulsateSessionManagerPrivate);
  }
}
