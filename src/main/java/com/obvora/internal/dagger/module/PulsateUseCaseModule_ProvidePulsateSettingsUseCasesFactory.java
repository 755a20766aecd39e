/*
 * Supplies PulsateSettingsUseCases to the Dagger graph. Each get() pulls a database and a settings
 * repository from their providers and hands both to the module's providePulsateSettingsUseCases
 * method. The static create and providePulsateSettingsUseCases methods let callers build the
 * factory, or run the module method directly, without going through get().
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.settings.PulsateSettingsRepo;
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateUseCaseModule_ProvidePulsateSettingsUseCasesFactory implements Factory<PulsateSettingsUseCases> {
  private final PulsateUseCaseModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  private final Provider<PulsateSettingsRepo> repoProvider;

  public PulsateUseCaseModule_ProvidePulsateSettingsUseCasesFactory(PulsateUseCaseModule module,
      Provider<PulsateAppDatabase> appDatabaseProvider,
      Provider<PulsateSettingsRepo> repoProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateSettingsUseCases get() {
    // Both providers are resolved again on every call and this factory caches nothing, so whether
    // the same database or repository comes back depends on how those providers are scoped.
    return providePulsateSettingsUseCases(module, appDatabaseProvider.get(), repoProvider.get());
  }

  public static PulsateUseCaseModule_ProvidePulsateSettingsUseCasesFactory create(
      PulsateUseCaseModule module, Provider<PulsateAppDatabase> appDatabaseProvider,
      Provider<PulsateSettingsRepo> repoProvider) {
    return new PulsateUseCaseModule_ProvidePulsateSettingsUseCasesFactory(module, appDatabaseProvider, repoProvider);
  }

  public static PulsateSettingsUseCases providePulsateSettingsUseCases(PulsateUseCaseModule instance,
      PulsateAppDatabase appDatabase, PulsateSettingsRepo pulsateRepo) {
    // checkNotNull throws a NullPointerException when the module method returns null, so a null
    // binding fails here instead of reaching the classes that inject it.
    return Preconditions.checkNotNull(instance.providePulsateSettingsUseCases(appDatabase, pulsateRepo));
  }
}
