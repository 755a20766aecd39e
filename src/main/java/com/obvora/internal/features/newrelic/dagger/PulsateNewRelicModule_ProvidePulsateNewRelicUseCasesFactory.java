/*
 * Produces PulsateNewRelicUseCases for Dagger by passing a resolved PulsateNewRelicRepo to
 * PulsateNewRelicModule's providePulsateNewRelicUseCases. Its input has the type the repo factory
 * in this package yields. The repo is resolved first, and the use cases are then built from it and
 * null-checked.
 */
package com.obvora.internal.features.newrelic.dagger;

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo;
import com.obvora.internal.features.newrelic.domain.use_case.PulsateNewRelicUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateNewRelicModule_ProvidePulsateNewRelicUseCasesFactory implements Factory {
  private final PulsateNewRelicModule module;

  private final Provider<PulsateNewRelicRepo> repoProvider;

  public PulsateNewRelicModule_ProvidePulsateNewRelicUseCasesFactory(PulsateNewRelicModule module,
      Provider<PulsateNewRelicRepo> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateNewRelicUseCases get() {
    // The repo is fetched from its provider on every call, so each call runs the module method
    // again.
    return providePulsateNewRelicUseCases(module, repoProvider.get());
  }

  public static PulsateNewRelicModule_ProvidePulsateNewRelicUseCasesFactory create(
      PulsateNewRelicModule module, Provider<PulsateNewRelicRepo> repoProvider) {
    return new PulsateNewRelicModule_ProvidePulsateNewRelicUseCasesFactory(module, repoProvider);
  }

  public static PulsateNewRelicUseCases providePulsateNewRelicUseCases(PulsateNewRelicModule module,
      PulsateNewRelicRepo repo) {
    // A null return from the module raises a NullPointerException here instead of reaching
    // consumers.
    return Preconditions.checkNotNull(module.providePulsateNewRelicUseCases(repo));
  }
}
