/*
 * Builds a PulsateInboxRepo on top of a PulsateInboxDao; get draws the DAO from its provider, runs
 * the module's providePulsateInboxRepo on it and guarantees a non-null result.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.inbox.PulsateInboxDao;
import com.obvora.internal.data.room.inbox.PulsateInboxRepo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateInboxRepoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  /**
   * Its get is invoked once per call to this factory's get.
   */
  private final Provider<PulsateInboxDao> inboxDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateInboxRepoFactory(
      PulsateDataManagerModule module, Provider<PulsateInboxDao> inboxDaoProvider) {
    this.module = module;
    this.inboxDaoProvider = inboxDaoProvider;
  }

  @Override
  public PulsateInboxRepo get() {
    return providePulsateInboxRepo(module, inboxDaoProvider.get());
  }

  /**
   * Same as the constructor; no argument is checked here, so a null module or provider only fails
   * once get is called.
   */
  public static PulsateDataManagerModule_ProvidePulsateInboxRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateInboxDao> inboxDaoProvider) {
    return new PulsateDataManagerModule_ProvidePulsateInboxRepoFactory(module, inboxDaoProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateInboxRepo(PulsateInboxDao)}. */
  public static PulsateInboxRepo providePulsateInboxRepo(
      PulsateDataManagerModule instance, PulsateInboxDao inboxDao) {
    // Null from the module turns into a NullPointerException here.
    return Preconditions.checkNotNull(
        instance.providePulsateInboxRepo(inboxDao));
  }
}
