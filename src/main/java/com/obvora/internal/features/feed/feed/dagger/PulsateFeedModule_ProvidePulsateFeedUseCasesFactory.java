/*
 * Dagger factory that resolves the feed repo and the user repo from their providers and passes
 * both to the module's providePulsateFeedUseCases. get() resolves both providers on every call,
 * the feed repo first, and the static method lets generated code call the module with instances it
 * already holds.
 */
package com.obvora.internal.features.feed.feed.dagger;

import com.obvora.internal.data.room.user.PulsateUserRepo;
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo;
import com.obvora.internal.features.feed.feed.domain.use_case.PulsateFeedUseCases;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the feed use cases on the feed repo and the user repo through the module on every get().
 */
public final class PulsateFeedModule_ProvidePulsateFeedUseCasesFactory implements Factory<PulsateFeedUseCases> {
  private final PulsateFeedModule module;

  private final Provider<PulsateFeedRepo> repoProvider;

  private final Provider<PulsateUserRepo> userRepoProvider;

  public PulsateFeedModule_ProvidePulsateFeedUseCasesFactory(PulsateFeedModule module, Provider<PulsateFeedRepo> repoProvider, Provider<PulsateUserRepo> userRepoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public PulsateFeedUseCases get() {
    return providePulsateFeedUseCases(module, repoProvider.get(), userRepoProvider.get());
  }

  public static PulsateFeedModule_ProvidePulsateFeedUseCasesFactory create(PulsateFeedModule module, Provider<PulsateFeedRepo> repoProvider, Provider<PulsateUserRepo> userRepoProvider) {
    return new PulsateFeedModule_ProvidePulsateFeedUseCasesFactory(module, repoProvider, userRepoProvider);
  }

  public static PulsateFeedUseCases providePulsateFeedUseCases(PulsateFeedModule module, PulsateFeedRepo repo, PulsateUserRepo userRepo) {
    // checkNotNull throws if the module returns null, so callers never receive null use cases; the
    // argument order must match the module method, feed repo first and user repo second.
    return Preconditions.checkNotNull(module.providePulsateFeedUseCases(repo, userRepo));
  }
}
