/*
 * Supplies PulsateUserUseCases to the Dagger graph. get() resolves a database and a user
 * repository and passes them to the module's providePulsateUserUseCases method. create wraps the
 * providers, and the static provide method runs the module call with objects the caller already
 * holds.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.user.PulsateUserRepo;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateUseCaseModule_ProvidePulsateUserUseCasesFactory implements Factory<PulsateUserUseCases> {
  private final PulsateUseCaseModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateUseCaseModule_ProvidePulsateUserUseCasesFactory(PulsateUseCaseModule module,
      Provider<PulsateAppDatabase> appDatabaseProvider,
      Provider<PulsateUserRepo> repoProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateUserUseCases get() {
    // Nothing is cached, so each call resolves both providers again and asks the module for a new
    // result.
    return providePulsateUserUseCases(module, appDatabaseProvider.get(), repoProvider.get());
  }

  public static PulsateUseCaseModule_ProvidePulsateUserUseCasesFactory create(
      PulsateUseCaseModule module, Provider<PulsateAppDatabase> appDatabaseProvider,
      Provider<PulsateUserRepo> repoProvider) {
    return new PulsateUseCaseModule_ProvidePulsateUserUseCasesFactory(module, appDatabaseProvider, repoProvider);
  }

  public static PulsateUserUseCases providePulsateUserUseCases(PulsateUseCaseModule instance,
      PulsateAppDatabase appDatabase, PulsateUserRepo pulsateRepo) {
    // A null result from the module method is turned into a NullPointerException at this point
    // rather than being handed to injection sites.
    return Preconditions.checkNotNull(instance.providePulsateUserUseCases(appDatabase, pulsateRepo));
  }
}
