/*
 * Builds PulsateUserRepo objects for dependency injection: get asks the stored provider for a
 * PulsateUserDao on each call and passes it to newInstance, which calls the repo constructor
 * directly.
 */
package com.obvora.internal.data.room.user;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateUserRepo_Factory implements Factory<PulsateUserRepo> {
  private final Provider<PulsateUserDao> mPulsateUserDaoProvider;

  public PulsateUserRepo_Factory(Provider<PulsateUserDao> mPulsateUserDaoProvider) {
    this.mPulsateUserDaoProvider = mPulsateUserDaoProvider;
  }

  @Override
  public PulsateUserRepo get() {
    // The DAO is looked up when get runs, not when the factory is built, so the provider's scoping
    // decides whether repos share one DAO.
    return newInstance(mPulsateUserDaoProvider.get());
  }

  public static PulsateUserRepo_Factory create(Provider<PulsateUserDao> mPulsateUserDaoProvider) {
    return new PulsateUserRepo_Factory(mPulsateUserDaoProvider);
  }

  public static PulsateUserRepo newInstance(PulsateUserDao mPulsateUserDao) {
    return new PulsateUserRepo(mPulsateUserDao);
  }
}
