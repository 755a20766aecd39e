/*
 * Hands out PulsateGetUserActions objects built around a PulsateUserRepo. The repo comes from a
 * stored Provider when get() is called and is passed on to newInstance. create() builds the
 * factory from a provider, and newInstance covers the case where the repo is already available.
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
public final class PulsateGetUserActions_Factory implements Provider<PulsateGetUserActions> {
  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateGetUserActions_Factory(Provider<PulsateUserRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  // A provider failure surfaces here, before any use case is constructed.
  @Override
  public PulsateGetUserActions get() {
    return newInstance(repoProvider.get());
  }

  public static PulsateGetUserActions_Factory create(Provider<PulsateUserRepo> repoProvider) {
    return new PulsateGetUserActions_Factory(repoProvider);
  }

  public static PulsateGetUserActions newInstance(PulsateUserRepo repo) {
    return new PulsateGetUserActions(repo);
  }
}
