/*
 * Produces PulsateNewRelicRepo for Dagger by delegating to PulsateNewRelicModule. get resolves the
 * PulsateNewRelicAPI provider and then the PulsateNewRelicDao provider, and hands both to the
 * module's providePulsateNewRelicRepo. The result is null-checked before it is returned. The DAO
 * parameter has the type the DAO factory in this package yields, and the repo has the type the
 * use-cases factory consumes.
 */
package com.obvora.internal.features.newrelic.dagger;

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo;
import com.obvora.internal.features.newrelic.data.network.PulsateNewRelicAPI;
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateNewRelicModule_ProvidePulsateNewRelicRepoFactory implements Factory {
  private final PulsateNewRelicModule module;

  private final Provider<PulsateNewRelicAPI> newRelicAPIProvider;

  private final Provider<PulsateNewRelicDao> newRelicDaoProvider;

  public PulsateNewRelicModule_ProvidePulsateNewRelicRepoFactory(PulsateNewRelicModule module,
      Provider<PulsateNewRelicAPI> newRelicAPIProvider,
      Provider<PulsateNewRelicDao> newRelicDaoProvider) {
    this.module = module;
    this.newRelicAPIProvider = newRelicAPIProvider;
    this.newRelicDaoProvider = newRelicDaoProvider;
  }

  @Override
  public PulsateNewRelicRepo get() {
    // Both providers are resolved and the module method runs on every call, so nothing in this
    // factory caches the repo.
    return providePulsateNewRelicRepo(module, newRelicAPIProvider.get(), newRelicDaoProvider.get());
  }

  public static PulsateNewRelicModule_ProvidePulsateNewRelicRepoFactory create(
      PulsateNewRelicModule module, Provider<PulsateNewRelicAPI> newRelicAPIProvider,
      Provider<PulsateNewRelicDao> newRelicDaoProvider) {
    return new PulsateNewRelicModule_ProvidePulsateNewRelicRepoFactory(module, newRelicAPIProvider, newRelicDaoProvider);
  }

  public static PulsateNewRelicRepo providePulsateNewRelicRepo(PulsateNewRelicModule module,
      PulsateNewRelicAPI newRelicAPI, PulsateNewRelicDao newRelicDao) {
    // checkNotNull throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNull(module.providePulsateNewRelicRepo(newRelicAPI, newRelicDao));
  }
}
