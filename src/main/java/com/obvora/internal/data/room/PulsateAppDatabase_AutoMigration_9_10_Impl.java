/*
 * Moves the schema from version 9 to 10 by adding a nullable logDate column to the log table and
 * creating a table of timed log entries, each with a type.
 */
package com.obvora.internal.data.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

class PulsateAppDatabase_AutoMigration_9_10_Impl extends Migration {
  public PulsateAppDatabase_AutoMigration_9_10_Impl() {
    super(9, 10);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    // No default is given, so existing log rows get NULL for logDate.
    database.execSQL("ALTER TABLE `pulsate_logs` ADD COLUMN `logDate` TEXT DEFAULT NULL");
    database.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_new_relic` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `timeMilis` INTEGER NOT NULL, `date` TEXT NOT NULL, `newRelicLog` TEXT NOT NULL, `newRelicLogType` TEXT NOT NULL)");
  }
}
