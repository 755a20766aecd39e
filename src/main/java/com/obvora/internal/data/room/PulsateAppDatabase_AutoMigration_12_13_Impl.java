/*
 * Moves the schema from version 12 to 13 by creating the feature flag table, keyed by an
 * auto-incrementing uid and holding one required integer flag.
 */
package com.obvora.internal.data.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

class PulsateAppDatabase_AutoMigration_12_13_Impl extends Migration {
  public PulsateAppDatabase_AutoMigration_12_13_Impl() {
    super(12, 13);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_feature_flags` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `updateBadgesRealTime` INTEGER NOT NULL)");
  }
}
