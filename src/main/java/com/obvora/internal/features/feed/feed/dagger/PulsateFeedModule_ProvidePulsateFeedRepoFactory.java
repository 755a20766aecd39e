/*
 * Dagger factory that resolves the feed DAO from its provider and passes it to the module's
 * providePulsateFeedRepo. get() resolves the DAO anew on each call, and the static method lets
 * generated code call the module with a DAO it already holds.
 */
package com.obvora.internal.features.feed.feed.dagger;

import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo;
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the feed repo on the DAO from its provider through the module on every get().
 */
public final class PulsateFeedModule_ProvidePulsateFeedRepoFactory implements Factory<PulsateFeedRepo> {
  private final PulsateFeedModule module;

  private final Provider<PulsateFeedDao> feedDaoProvider;

  public PulsateFeedModule_ProvidePulsateFeedRepoFactory(PulsateFeedModule module, Provider<PulsateFeedDao> feedDaoProvider) {
    this.module = module;
    this.feedDaoProvider = feedDaoProvider;
  }

  @Override
  public PulsateFeedRepo get() {
    return providePulsateFeedRepo(module, feedDaoProvider.get());
  }

  public static PulsateFeedModule_ProvidePulsateFeedRepoFactory create(PulsateFeedModule module, Provider<PulsateFeedDao> feedDaoProvider) {
    return new PulsateFeedModule_ProvidePulsateFeedRepoFactory(module, feedDaoProvider);
  }

  public static PulsateFeedRepo providePulsateFeedRepo(PulsateFeedModule module, PulsateFeedDao feedDao) {
    // checkNotNull throws if the module method returns null, so a caller never receives a null
    // repo.
    return Preconditions.checkNotNull(module.providePulsateFeedRepo(feedDao));
  }
}
