/*
 * Provides a PulsateSettingsRepo layered on a PulsateSettingsDao: get takes the DAO from its
 * provider, calls the module's providePulsateSettingsRepo with it and insists on a non-null
 * result.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.settings.PulsateSettingsDao;
import com.obvora.internal.data.room.settings.PulsateSettingsRepo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory 
  implements Factory {
  /**
   * Target of every providePulsateSettingsRepo call.
   */
  private final PulsateDataManagerModule module;

  /**
   * Called once per get; how long the DAO lives is decided by this provider, not by the factory.
   */
  private final Provider<PulsateSettingsDao> settingsDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory(
      PulsateDataManagerModule module, Provider<PulsateSettingsDao> settingsDaoProvider) {
    this.module = module;
    this.settingsDaoProvider = settingsDaoProvider;
  }

  @Override
  public PulsateSettingsRepo get() {
    // Builds no cache, so every call runs the module method again.
    return providePulsateSettingsRepo(module, settingsDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateSettingsDao> settingsDaoProvider) {
    return new PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory(module, settingsDaoProvider);
  }

  /** Proxies {@link PulsateDataManagerModule#providePulsateSettingsRepo(PulsateSettingsDao)}. */
  public static PulsateSettingsRepo providePulsateSettingsRepo(
      PulsateDataManagerModule instance, PulsateSettingsDao settingsDao) {
    // Null from the module becomes a NullPointerException.
    return Preconditions.checkNotNull(
        instance.providePulsateSettingsRepo(settingsDao));
  }
}
