/*
 * Supplies PulsateInsertUserUpdates objects whose only dependency is a PulsateUserRepo. The repo
 * provider is held as a field and resolved lazily whenever get() runs. The resolved repo is then
 * handed to newInstance. create() and newInstance are static entry points for provider-based or
 * direct construction.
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
public final class PulsateInsertUserUpdates_Factory implements Provider<PulsateInsertUserUpdates> {
  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateInsertUserUpdates_Factory(Provider<PulsateUserRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  // Every call constructs a new use case, and the repo it receives depends on the provider's own
  // scoping.
  @Override
  public PulsateInsertUserUpdates get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateInsertUserUpdates_Factory create(Provider<PulsateUserRepo> repoProvider) {
    return new PulsateInsertUserUpdates_Factory(repoProvider);
  }

  public static PulsateInsertUserUpdates newInstance(PulsateUserRepo repo) {
    return new PulsateInsertUserUpdates(repo);
  }
}
