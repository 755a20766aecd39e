/*
 * Moves the schema from version 11 to 12 by adding a nullable logDate text column to the location
 * history table, so existing rows get NULL there.
 */
package com.obvora.internal.data.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

class PulsateAppDatabase_AutoMigration_11_12_Impl extends Migration {
  public PulsateAppDatabase_AutoMigration_11_12_Impl() {
    super(11, 12);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `pulsate_location_history` ADD COLUMN `logDate` TEXT DEFAULT NULL");
  }
}
