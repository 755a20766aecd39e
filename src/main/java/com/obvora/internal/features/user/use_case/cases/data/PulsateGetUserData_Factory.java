/*
 * Supplies PulsateGetUserData objects whose sole dependency is a PulsateUserRepo provider. get()
 * resolves the repo at call time and forwards it to newInstance. create() and newInstance are
 * static shortcuts for provider-based and direct construction.
 */
package com.obvora.internal.features.user.use_case.cases.data;

import com.obvora.internal.data.room.user.PulsateUserRepo;

import javax.inject.Provider;


@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PulsateGetUserData_Factory implements Provider<PulsateGetUserData> {
  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateGetUserData_Factory(Provider<PulsateUserRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  // Each call yields a new use case, and the repo is re-read from its provider each time.
  @Override
  public PulsateGetUserData get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateGetUserData_Factory create(Provider<PulsateUserRepo> repoProvider) {
    return new PulsateGetUserData_Factory(repoProvider);
  }

  public static PulsateGetUserData newInstance(PulsateUserRepo repo) {
    return new PulsateGetUserData(repo);
  }
}
