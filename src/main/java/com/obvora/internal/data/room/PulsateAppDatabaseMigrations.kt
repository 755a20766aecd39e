/*
 * Defines the schema steps Room applies when it opens a database stored at an older version, each
 * step a raw-SQL Migration from version n to n+1. The database builder registers all of them, and
 * Room chains them in order, so a database at version 2 runs 2_3, 3_4 and onward until it reaches
 * 8. After the last step, Room checks the tables against the entity classes. Column names, types,
 * nullability and keys written here must therefore match those classes exactly, or the database
 * fails to open.
 */
package com.obvora.internal.data.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class PulsateAppDatabaseMigrations {

    companion object {

        /**
         * JvmField exposes each migration as a plain static field, so Java callers can reach it
         * without going through Companion.
         */
        @JvmField
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates pulsate_logs without IF NOT EXISTS, so this step requires that the table
                // is absent at version 1.
                database.execSQL(
                    "CREATE TABLE 'pulsate_logs' ('uid' INTEGER NOT NULL, 'tag' TEXT, 'message' TEXT, 'time' INTEGER, PRIMARY KEY('uid'))"
                )
            }
        }
        @JvmField
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {


                // Existing settings rows receive the default server address, while
                // lastSessionStartMillis starts as NULL for them.
                database.execSQL("ALTER TABLE 'pulsate_settings' ADD COLUMN 'serverUrl' TEXT DEFAULT 'https://app.example'")
                database.execSQL("ALTER TABLE 'pulsate_settings' ADD COLUMN 'lastSessionStartMillis' INTEGER")

                // Each log and tracking table from here down is dropped and recreated, so any rows
                // it held before the upgrade are lost. Dropping first also lets the step run
                // whether or not the table already existed.
                database.execSQL("DROP TABLE IF EXISTS 'pulsate_geofence_logs'")
                database.execSQL("CREATE TABLE 'pulsate_geofence_logs' (" +
                        "'logUuid' TEXT PRIMARY KEY NOT NULL," +
                        "'geofenceGuid' TEXT NOT NULL," +
                        "'geofenceName' TEXT NOT NULL," +
                        "'geofenceEvent' INTEGER NOT NULL," +
                        "'geofenceEventTime' INTEGER NOT NULL," +
                        "'geofenceTriggeringLat' REAL NOT NULL," +
                        "'geofenceTriggeringLng' REAL NOT NULL," +
                        "'geofenceEventStatus' TEXT NOT NULL," +
                        "'geofenceEventStatusMessage' TEXT NOT NULL," +
                        "'geofenceEventDetails' TEXT NOT NULL" +
                        ")")


                database.execSQL("DROP TABLE IF EXISTS 'pulsate_beacon_logs'")
                database.execSQL("CREATE TABLE 'pulsate_beacon_logs' (" +
                        "'logUuid' TEXT PRIMARY KEY NOT NULL," +
                        "'beaconUuid' TEXT NOT NULL," +
                        "'beaconMajor' TEXT NOT NULL," +
                        "'beaconMinor' TEXT NOT NULL," +
                        "'beaconEvent' TEXT NOT NULL," +
                        "'beaconEventTime' INTEGER NOT NULL," +
                        "'beaconEventStatus' TEXT NOT NULL," +
                        "'beaconEventStatusMessage' TEXT NOT NULL," +
                        "'beaconEventDetails' TEXT NOT NULL" +
                        ")")


                database.execSQL("DROP TABLE IF EXISTS 'pulsate_active_beacon'")
                database.execSQL(
                    "CREATE TABLE 'pulsate_active_beacon' (" +
                            "'uid' TEXT PRIMARY KEY NOT NULL," +
                            "'id1' TEXT NOT NULL," +
                            "'id2' TEXT NOT NULL," +
                            "'id3' TEXT NOT NULL," +
                            "'time_millis' INTEGER NOT NULL," +
                            "'event' TEXT NOT NULL" +
                            ")"
                )

                database.execSQL("DROP TABLE IF EXISTS 'pulsate_beacon'")

                database.execSQL(
                    "CREATE TABLE 'pulsate_beacon' (" +
                            "'uid' TEXT PRIMARY KEY NOT NULL," +
                            "'uuid' TEXT NOT NULL," +
                            "'major' TEXT NOT NULL," +
                            "'minor' TEXT NOT NULL" +
                            ")"
                )

                database.execSQL("DROP TABLE IF EXISTS 'pulsate_active_geofence'")

                database.execSQL(
                    "CREATE TABLE 'pulsate_active_geofence' (" +
                            "'uid' TEXT PRIMARY KEY NOT NULL," +
                            "'guid' TEXT NOT NULL," +
                            "'transition' INTEGER NOT NULL," +
                            "'time_millis' INTEGER NOT NULL" +
                            ")"
                )

                database.execSQL("DROP TABLE IF EXISTS 'pulsate_last_location'")

                database.execSQL(
                    "CREATE TABLE 'pulsate_last_location' (" +
                            "'uid' TEXT PRIMARY KEY NOT NULL," +
                            "'latitude' REAL NOT NULL," +
                            "'longitude' REAL NOT NULL" +
                            ")"
                )

            }
        }

        @JvmField
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // AUTOINCREMENT keeps SQLite from reusing the uid of a deleted screen record.
                database.execSQL("CREATE TABLE 'pulsate_screen_record' ('uid' INTEGER PRIMARY KEY AUTOINCREMENT, 'name' TEXT, 'startAt' INTEGER, 'endAt' INTEGER, 'timeSpent' REAL)")

                // SQLite only accepts an added NOT NULL column when it has a non-null default, and
                // existing rows get 1 here.
                database.execSQL(
                    "ALTER TABLE " +
                            "'pulsate_settings' ADD COLUMN 'isFirstLocationPermissionAsk' INTEGER DEFAULT 1 NOT NULL"
                )

                // Existing user rows get an empty phoneNumber rather than NULL.
                database.execSQL("ALTER TABLE 'pulsate_user_data' ADD COLUMN 'phoneNumber' TEXT DEFAULT ''")
            }
        }

        @JvmField
        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This step only adds a new table, so upgrading from version 4 keeps all existing
                // data.
                database.execSQL(
                    "CREATE TABLE 'pulsate_location_history' (" +
                            "'uid' INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "'latitude' REAL NOT NULL, " +
                            "'longitude' REAL NOT NULL, " +
                            "'accuracy' REAL NOT NULL, " +
                            "'timeMillis' INTEGER NOT NULL" +
                            ")"
                )
            }
        }

        @JvmField
        val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Requires pulsate_user_action to exist at version 5, or the ALTER throws and
                // opening fails; older rows get an empty type.
                database.execSQL("ALTER TABLE 'pulsate_user_action' ADD COLUMN 'type' TEXT DEFAULT ''")
            }
        }

        @JvmField
        val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing settings rows read 0, so test mode is off after the upgrade.
                database.execSQL("ALTER TABLE 'pulsate_settings' ADD COLUMN 'isTestMode' INTEGER DEFAULT 0 NOT NULL")
            }
        }

        @JvmField
        val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing settings rows read 0 for the foreground service flag after the upgrade.
                // A schema version 9 would need a MIGRATION_8_9 added here and to both builders in
                // PulsateAppDatabase.
                database.execSQL("ALTER TABLE 'pulsate_settings' ADD COLUMN 'isForegroundServiceEnabled' INTEGER DEFAULT 0 NOT NULL")
            }
        }


    }
}
