/*
 * Builds PulsateInsertUserAction objects, which need both the app database and the user repo. The
 * two providers are stored untouched until get() runs. get() then resolves the database first and
 * the repo second, in Java's left-to-right argument order, and passes them to newInstance.
 * create() and newInstance offer static construction from providers or from ready values.
 */
package com.obvora.internal.features.user.use_case.cases.actions;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.user.PulsateUserRepo;

import javax.inject.Provider;


@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PulsateInsertUserAction_Factory implements Provider<PulsateInsertUserAction> {
  // Kept apart from the repo provider because the insert use case takes the database object itself
  // alongside the repo.
  private final Provider<PulsateAppDatabase> roomDatabaseProvider;

  private final Provider<PulsateUserRepo> repoProvider;

  public PulsateInsertUserAction_Factory(Provider<PulsateAppDatabase> roomDatabaseProvider,
      Provider<PulsateUserRepo> repoProvider) {
    this.roomDatabaseProvider = roomDatabaseProvider;
    this.repoProvider = repoProvider;
  }

  // Both dependencies are fetched fresh on every call. A throw from the database provider means
  // the repo provider is never asked.
  @Override
  public PulsateInsertUserAction get() {
    return newInstance(roomDatabaseProvider.get(), repoProvider.get());
  }

  public static PulsateInsertUserAction_Factory create(
      Provider<PulsateAppDatabase> roomDatabaseProvider, Provider<PulsateUserRepo> repoProvider) {
    return new PulsateInsertUserAction_Factory(roomDatabaseProvider, repoProvider);
  }

  public static PulsateInsertUserAction newInstance(PulsateAppDatabase roomDatabase,
      PulsateUserRepo repo) {
    return new PulsateInsertUserAction(roomDatabase, repo);
  }
}
