/*
 * Supplies PulsateGetActiveUserAlias objects, whose single dependency is a PulsateUserRepo held
 * behind a Provider. get() resolves the repo only when called and passes it to newInstance.
 * create() wraps a repo provider, and newInstance lets callers that already have a repo skip the
 * provider.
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
public final class PulsateGetActiveUserAlias_Factory implements Provider<PulsateGetActiveUserAlias> {
  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateGetActiveUserAlias_Factory(Provider<PulsateUserRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  // Nothing is cached, so each result is built around whatever repo the provider returns on that
  // call.
  @Override
  public PulsateGetActiveUserAlias get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateGetActiveUserAlias_Factory create(
      Provider<PulsateUserRepo> repoProvider) {
    return new PulsateGetActiveUserAlias_Factory(repoProvider);
  }

  public static PulsateGetActiveUserAlias newInstance(PulsateUserRepo repo) {
    return new PulsateGetActiveUserAlias(repo);
  }
}
