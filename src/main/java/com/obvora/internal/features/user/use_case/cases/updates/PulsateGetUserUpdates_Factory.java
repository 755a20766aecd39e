/*
 * Hands out PulsateGetUserUpdates objects that depend only on a PulsateUserRepo provider. get()
 * fetches the repo on demand and delegates construction to newInstance. create() builds the
 * factory, and newInstance lets callers pass a repo they already hold.
 */
package com.obvora.internal.features.user.use_case.cases.updates;

import com.obvora.internal.data.room.user.PulsateUserRepo;

import javax.inject.Provider;


@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PulsateGetUserUpdates_Factory implements Provider<PulsateGetUserUpdates> {
  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateGetUserUpdates_Factory(Provider<PulsateUserRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  // Repeated calls re-resolve the repo and never reuse a prior result.
  @Override
  public PulsateGetUserUpdates get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateGetUserUpdates_Factory create(Provider<PulsateUserRepo> repoProvider) {
    return new PulsateGetUserUpdates_Factory(repoProvider);
  }

  public static PulsateGetUserUpdates newInstance(PulsateUserRepo repo) {
    return new PulsateGetUserUpdates(repo);
  }
}
