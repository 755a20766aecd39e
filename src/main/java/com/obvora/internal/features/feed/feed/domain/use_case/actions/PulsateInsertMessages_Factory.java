/*
 * Produces PulsateInsertMessages instances from two stored providers, the feed repository and the
 * user repository. Neither is resolved until get(), which passes both to newInstance.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions;

import com.obvora.internal.data.room.user.PulsateUserRepo;
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateInsertMessages_Factory implements Factory<PulsateInsertMessages> {
  private final Provider<PulsateFeedRepo> repoProvider;

  private final Provider<PulsateUserRepo> userRepoProvider;

  public PulsateInsertMessages_Factory(Provider<PulsateFeedRepo> repoProvider,
      Provider<PulsateUserRepo> userRepoProvider) {
    this.repoProvider = repoProvider;
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public PulsateInsertMessages get() {
    // Every call asks each provider once, in parameter order, and wraps the results in a fresh
    // PulsateInsertMessages.
    return newInstance(repoProvider.get(), userRepoProvider.get());
  }

  public static PulsateInsertMessages_Factory create(Provider<PulsateFeedRepo> repoProvider,
      Provider<PulsateUserRepo> userRepoProvider) {
    return new PulsateInsertMessages_Factory(repoProvider, userRepoProvider);
  }

  /**
   * Static route for callers that already hold both repositories and do not need providers.
   */
  public static PulsateInsertMessages newInstance(PulsateFeedRepo repo, PulsateUserRepo userRepo) {
    return new PulsateInsertMessages(repo, userRepo);
  }
}
