/*
 * Dagger factory for PulsateBeaconRepo that holds a provider for the beacon DAO and, on each
 * get(), resolves it and passes it to newInstance, which calls the repository constructor; no
 * result is cached here.
 */
package com.obvora.internal.data.room.beacon;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateBeaconRepo_Factory implements Factory<PulsateBeaconRepo> {
  private final Provider<PulsateBeaconDao> mPulsateBeaconDaoProvider;

  public PulsateBeaconRepo_Factory(Provider<PulsateBeaconDao> mPulsateBeaconDaoProvider) {
    this.mPulsateBeaconDaoProvider = mPulsateBeaconDaoProvider;
  }

  @Override
  public PulsateBeaconRepo get() {
    // Asks the DAO provider on every call, so each call builds a new repository.
    return newInstance(mPulsateBeaconDaoProvider.get());
  }

  public static PulsateBeaconRepo_Factory create(
      Provider<PulsateBeaconDao> mPulsateBeaconDaoProvider) {
    return new PulsateBeaconRepo_Factory(mPulsateBeaconDaoProvider);
  }

  public static PulsateBeaconRepo newInstance(PulsateBeaconDao mPulsateBeaconDao) {
    return new PulsateBeaconRepo(mPulsateBeaconDao);
  }
}
