/*
 * Builds PulsateGetFeed objects from a feed-repository provider and a user-repository provider,
 * which stay unresolved until get() fetches both and passes them to newInstance.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions;

import com.obvora.internal.data.room.user.PulsateUserRepo;
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateGetFeed_Factory implements Factory<PulsateGetFeed> {
  private final Provider<PulsateFeedRepo> repoProvider;

  private final Provider<PulsateUserRepo> userRepoProvider;

  public PulsateGetFeed_Factory(Provider<PulsateFeedRepo> repoProvider,
      Provider<PulsateUserRepo> userRepoProvider) {
    this.repoProvider = repoProvider;
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public PulsateGetFeed get() {
    // Each call resolves both providers again, repo first, so two get() calls make two
    // PulsateGetFeed objects and four provider lookups.
    return newInstance(repoProvider.get(), userRepoProvider.get());
  }

  public static PulsateGetFeed_Factory create(Provider<PulsateFeedRepo> repoProvider,
      Provider<PulsateUserRepo> userRepoProvider) {
    return new PulsateGetFeed_Factory(repoProvider, userRepoProvider);
  }

  /**
   * Skips the providers entirely for callers that already hold both repositories.
   */
  public static PulsateGetFeed newInstance(PulsateFeedRepo repo, PulsateUserRepo userRepo) {
    return new PulsateGetFeed(repo, userRepo);
  }
}
