/*
 * Dagger factory that builds a PulsateLocationRepo from a provided PulsateLocationDao. Each get
 * call asks the provider for a DAO and constructs a new repository, so nothing is cached here;
 * create and newInstance expose the same two steps as static calls.
 */
package com.obvora.internal.data.room.location;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateLocationRepo_Factory implements Factory<PulsateLocationRepo> {
  private final Provider<PulsateLocationDao> mPulsateLocationDaoProvider;

  public PulsateLocationRepo_Factory(Provider<PulsateLocationDao> mPulsateLocationDaoProvider) {
    this.mPulsateLocationDaoProvider = mPulsateLocationDaoProvider;
  }

  @Override
  public PulsateLocationRepo get() {
    return newInstance(mPulsateLocationDaoProvider.get());
  }

  public static PulsateLocationRepo_Factory create(
      Provider<PulsateLocationDao> mPulsateLocationDaoProvider) {
    return new PulsateLocationRepo_Factory(mPulsateLocationDaoProvider);
  }

  public static PulsateLocationRepo newInstance(PulsateLocationDao mPulsateLocationDao) {
    return new PulsateLocationRepo(mPulsateLocationDao);
  }
}
