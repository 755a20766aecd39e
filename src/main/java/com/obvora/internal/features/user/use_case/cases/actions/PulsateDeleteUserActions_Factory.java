/*
 * Creates PulsateDeleteUserActions objects that depend only on a PulsateUserRepo. The repo
 * provider is stored at construction and consulted each time get() runs. The result then goes to
 * newInstance. create() and newInstance are static entry points for provider-based and direct
 * construction.
 */
package com.obvora.internal.features.user.use_case.cases.actions;

import com.obvora.internal.data.room.user.PulsateUserRepo;

import javax.inject.Provider;


@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PulsateDeleteUserActions_Factory implements Provider<PulsateDeleteUserActions> {
  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateDeleteUserActions_Factory(Provider<PulsateUserRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  // Sharing of the repo between results is decided by the provider, not by this class.
  @Override
  public PulsateDeleteUserActions get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateDeleteUserActions_Factory create(Provider<PulsateUserRepo> repoProvider) {
    return new PulsateDeleteUserActions_Factory(repoProvider);
  }

  public static PulsateDeleteUserActions newInstance(PulsateUserRepo repo) {
    return new PulsateDeleteUserActions(repo);
  }
}
