/*
 * Supplies a PulsateUserRepo by getting a PulsateUserDao from its provider and passing it to the
 * module's providePulsateUserRepo, with the result checked for null.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.user.PulsateUserDao;
import com.obvora.internal.data.room.user.PulsateUserRepo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateUserRepoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  /**
   * Resolved per get, not stored, so this factory holds no DAO of its own.
   */
  private final Provider<PulsateUserDao> userDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateUserRepoFactory(
      PulsateDataManagerModule module, Provider<PulsateUserDao> userDaoProvider) {
    this.module = module;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public PulsateUserRepo get() {
    // No caching happens here; each call repeats the DAO lookup and the module call.
    return providePulsateUserRepo(module, userDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateUserRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateUserDao> userDaoProvider) {
    return new PulsateDataManagerModule_ProvidePulsateUserRepoFactory(module, userDaoProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateUserRepo(PulsateUserDao)}. */
  public static PulsateUserRepo providePulsateUserRepo(
      PulsateDataManagerModule instance, PulsateUserDao userDao) {
    // A null repo from the module raises NullPointerException instead of being returned.
    return Preconditions.checkNotNull(
        instance.providePulsateUserRepo(userDao));
  }
}
