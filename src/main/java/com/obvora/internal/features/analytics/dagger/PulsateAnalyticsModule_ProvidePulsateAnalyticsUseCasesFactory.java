/*
 * Supplies PulsateAnalyticsUseCases. get resolves a PulsateAnalyticsRepo and passes it with the
 * module to providePulsateAnalyticsUseCases, which calls the module method of the same name. The
 * manager factory in the analytics package takes a provider of this same use-case type, so this
 * sits just before the manager in that chain.
 */
package com.obvora.internal.features.analytics.dagger;

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo;
import com.obvora.internal.features.analytics.domain.use_case.PulsateAnalyticsUseCases;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateAnalyticsModule_ProvidePulsateAnalyticsUseCasesFactory implements Factory<PulsateAnalyticsUseCases> {
  private final PulsateAnalyticsModule module;

  private final Provider<PulsateAnalyticsRepo> repoProvider;

  public PulsateAnalyticsModule_ProvidePulsateAnalyticsUseCasesFactory(
      PulsateAnalyticsModule module, Provider<PulsateAnalyticsRepo> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public PulsateAnalyticsUseCases get() {
    // The repo is resolved anew on each call, so with an unscoped repo provider every set of use
    // cases may get its own repo.
    return providePulsateAnalyticsUseCases(module, repoProvider.get());
  }

  public static PulsateAnalyticsModule_ProvidePulsateAnalyticsUseCasesFactory create(
      PulsateAnalyticsModule module, Provider<PulsateAnalyticsRepo> repoProvider) {
    return new PulsateAnalyticsModule_ProvidePulsateAnalyticsUseCasesFactory(module, repoProvider);
  }

  public static PulsateAnalyticsUseCases providePulsateAnalyticsUseCases(
      PulsateAnalyticsModule instance, PulsateAnalyticsRepo analyticsRepo) {
    // The module's use cases pass through Preconditions.checkNotNullFromProvides before returning, so callers receive
    // only what that check lets through.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateAnalyticsUseCases(analyticsRepo));
  }
}
