/*
 * Creates PulsateDeleteUserUpdates objects backed by a PulsateUserRepo. The repo provider is
 * stored at construction and asked for a value on each get(). That value is passed to newInstance.
 * create() and newInstance give static access for provider-based or direct construction.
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
public final class PulsateDeleteUserUpdates_Factory implements Provider<PulsateDeleteUserUpdates> {
  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateDeleteUserUpdates_Factory(Provider<PulsateUserRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  // No instance is cached, so every call returns a separately constructed use case.
  @Override
  public PulsateDeleteUserUpdates get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateDeleteUserUpdates_Factory create(Provider<PulsateUserRepo> repoProvider) {
    return new PulsateDeleteUserUpdates_Factory(repoProvider);
  }

  public static PulsateDeleteUserUpdates newInstance(PulsateUserRepo repo) {
    return new PulsateDeleteUserUpdates(repo);
  }
}
