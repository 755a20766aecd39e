/*
 * Produces PulsateSetActiveUserAlias objects from a PulsateUserRepo provider. The repo is looked
 * up lazily inside get() and then passed to newInstance, the only constructor call. create() is a
 * static alternative to new, and newInstance serves code that already holds a repo.
 */
package com.obvora.internal.features.user.use_case.cases;

import com.obvora.internal.data.room.user.PulsateUserRepo;

import javax.inject.Provider;


@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PulsateSetActiveUserAlias_Factory implements Provider<PulsateSetActiveUserAlias> {
  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateSetActiveUserAlias_Factory(Provider<PulsateUserRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  // Each invocation builds a new use case and fetches the repo again rather than reusing an
  // earlier one.
  @Override
  public PulsateSetActiveUserAlias get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateSetActiveUserAlias_Factory create(
      Provider<PulsateUserRepo> repoProvider) {
    return new PulsateSetActiveUserAlias_Factory(repoProvider);
  }

  public static PulsateSetActiveUserAlias newInstance(PulsateUserRepo repo) {
    return new PulsateSetActiveUserAlias(repo);
  }
}
