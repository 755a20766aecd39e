/*
 * Moves the schema from version 13 to 14 by adding a required shouldVacuumDB integer column to
 * both the settings table and the feature flag table.
 */
package com.obvora.internal.data.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

class PulsateAppDatabase_AutoMigration_13_14_Impl extends Migration {
  public PulsateAppDatabase_AutoMigration_13_14_Impl() {
    super(13, 14);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    // A NOT NULL column added to a table that already has rows needs a default, and every existing
    // row receives it.
    database.execSQL("ALTER TABLE `pulsate_settings` ADD COLUMN `shouldVacuumDB` INTEGER NOT NULL DEFAULT true");
    database.execSQL("ALTER TABLE `pulsate_feature_flags` ADD COLUMN `shouldVacuumDB` INTEGER NOT NULL DEFAULT true");
  }
}
