/*
 * Supplies PulsateGetMessages objects by holding providers for the feed repository and the user
 * repository, then resolving them only when get() runs and handing the results to newInstance.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions;

import com.obvora.internal.data.room.user.PulsateUserRepo;
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateGetMessages_Factory implements Factory<PulsateGetMessages> {
  private final Provider<PulsateFeedRepo> repoProvider;

  private final Provider<PulsateUserRepo> userRepoProvider;

  public PulsateGetMessages_Factory(Provider<PulsateFeedRepo> repoProvider,
      Provider<PulsateUserRepo> userRepoProvider) {
    this.repoProvider = repoProvider;
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public PulsateGetMessages get() {
    // Feed repository is fetched before the user repository, and a new PulsateGetMessages comes
    // back on every call, since newInstance always uses new.
    return newInstance(repoProvider.get(), userRepoProvider.get());
  }

  public static PulsateGetMessages_Factory create(Provider<PulsateFeedRepo> repoProvider,
      Provider<PulsateUserRepo> userRepoProvider) {
    return new PulsateGetMessages_Factory(repoProvider, userRepoProvider);
  }

  /**
   * Same construction path as get(), but the caller supplies the repositories.
   */
  public static PulsateGetMessages newInstance(PulsateFeedRepo repo, PulsateUserRepo userRepo) {
    return new PulsateGetMessages(repo, userRepo);
  }
}
