/*
 * Supplies a PulsateLocationRepo by obtaining a PulsateLocationDao from its provider and giving it
 * to the module's providePulsateLocationRepo; a null repo is rejected.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.location.PulsateLocationDao;
import com.obvora.internal.data.room.location.PulsateLocationRepo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateLocationRepoFactory 
  implements Factory {
  private final PulsateDataManagerModule module;

  /**
   * Its get is called once per call to this factory's get, so the DAO's lifetime is set by
   * whatever provider is passed in.
   */
  private final Provider<PulsateLocationDao> locationDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateLocationRepoFactory(
      PulsateDataManagerModule module, Provider<PulsateLocationDao> locationDaoProvider) {
    this.module = module;
    this.locationDaoProvider = locationDaoProvider;
  }

  @Override
  public PulsateLocationRepo get() {
    return providePulsateLocationRepo(module, locationDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateLocationRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateLocationDao> locationDaoProvider) {
    // Builds a new factory on every call and validates neither argument.
    return new PulsateDataManagerModule_ProvidePulsateLocationRepoFactory(module, locationDaoProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateLocationRepo(PulsateLocationDao)}. */
  public static PulsateLocationRepo providePulsateLocationRepo(
      PulsateDataManagerModule instance, PulsateLocationDao locationDao) {
    // NullPointerException results if the module returns null.
    return Preconditions.checkNotNull(
        instance.providePulsateLocationRepo(locationDao));
  }
}
