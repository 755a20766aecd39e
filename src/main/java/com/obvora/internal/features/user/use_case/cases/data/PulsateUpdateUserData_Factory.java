/*
 * Produces PulsateUpdateUserData objects from two providers, one for the app database and one for
 * the user repo. Neither provider is touched until get() is called. get() then resolves the
 * database before the repo and passes both to newInstance, the single constructor call. create()
 * wraps providers, and newInstance takes ready-made values.
 */
package com.obvora.internal.features.user.use_case.cases.data;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.user.PulsateUserRepo;

import javax.inject.Provider;


@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PulsateUpdateUserData_Factory implements Provider<PulsateUpdateUserData> {
  // The update use case receives the database object directly, in addition to the repo.
  private final Provider<PulsateAppDatabase> roomDatabaseProvider;

  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateUpdateUserData_Factory(Provider<PulsateAppDatabase> roomDatabaseProvider,
      Provider<PulsateUserRepo> repoProvider) {
    this.roomDatabaseProvider = roomDatabaseProvider;
    this.repoProvider = repoProvider;
  }

  // If the database provider throws, the repo is never requested and no use case is built.
  @Override
  public PulsateUpdateUserData get() {
    return newInstance(roomDatabaseProvider.get(), repoProvider.get());
  }

  public static PulsateUpdateUserData_Factory create(
      Provider<PulsateAppDatabase> roomDatabaseProvider, Provider<PulsateUserRepo> repoProvider) {
    return new PulsateUpdateUserData_Factory(roomDatabaseProvider, repoProvider);
  }

  public static PulsateUpdateUserData newInstance(PulsateAppDatabase roomDatabase,
      PulsateUserRepo repo) {
    return new PulsateUpdateUserData(roomDatabase, repo);
  }
}
