/*
 * Creates PulsateInsertFeed objects on request. It keeps a provider for the feed repository and
 * one for the user repository, and get() resolves both and forwards them to newInstance.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions;

import com.obvora.internal.data.room.user.PulsateUserRepo;
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateInsertFeed_Factory implements Factory<PulsateInsertFeed> {
  private final Provider<PulsateFeedRepo> repoProvider;

  private final Provider<PulsateUserRepo> userRepoProvider;

  public PulsateInsertFeed_Factory(Provider<PulsateFeedRepo> repoProvider,
      Provider<PulsateUserRepo> userRepoProvider) {
    this.repoProvider = repoProvider;
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public PulsateInsertFeed get() {
    // Lookups happen here rather than in the constructor, so a provider that throws only fails the
    // get() call.
    return newInstance(repoProvider.get(), userRepoProvider.get());
  }

  public static PulsateInsertFeed_Factory create(Provider<PulsateFeedRepo> repoProvider,
      Provider<PulsateUserRepo> userRepoProvider) {
    return new PulsateInsertFeed_Factory(repoProvider, userRepoProvider);
  }

  /**
   * Argument order follows the PulsateInsertFeed constructor: repository first, user repository
   * second.
   */
  public static PulsateInsertFeed newInstance(PulsateFeedRepo repo, PulsateUserRepo userRepo) {
    return new PulsateInsertFeed(repo, userRepo);
  }
}
