/*
 * Builds the one Room database that this code's DAOs share, and exposes one DAO accessor per table
 * group. getInstance creates the database lazily under a lock on the companion object and caches
 * it in a volatile field, so every caller receives the same object. createPulsateDatabase chooses
 * an in-memory builder when the debug logger's unit-test flag is set and a file-backed builder
 * otherwise. Both builders register the same migration chain from version 1 to version 8.
 */
package com.obvora.internal.data.room

import android.app.Application

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.obvora.internal.data.room.beacon.PulsateBeaconDao
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao
import com.obvora.internal.data.room.inbox.PulsateInboxDao
import com.obvora.internal.data.room.location.PulsateLocationDao
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao
import com.obvora.internal.data.room.logs.PulsateJobLogsDao
import com.obvora.internal.data.room.logs.PulsateLogsDao
import com.obvora.internal.data.room.polygon.PulsatePolygonDao
import com.obvora.internal.data.room.settings.PulsateSettingsDao
import com.obvora.internal.data.room.user.PulsateUserDao
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao

@TypeConverters(PulsateAppDatabaseConverters::class)
abstract class PulsateAppDatabase : RoomDatabase() {
    /**
     * Room generates the bodies of these accessors, and each one returns a DAO bound to this
     * database instance.
     */
    abstract fun pulsateLogsDao(): PulsateLogsDao
    abstract fun pulsateSettingsDao(): PulsateSettingsDao
    abstract fun pulsateInboxDao(): PulsateInboxDao
    abstract fun pulsateFeedDao(): PulsateFeedDao
    abstract fun pulsateGeofenceLogsDao(): PulsateGeofenceLogsDao
    abstract fun pulsateBeaconLogsDao(): PulsateBeaconLogsDao
    abstract fun pulsateBeaconDao(): PulsateBeaconDao
    abstract fun pulsateGeofenceDao(): PulsateGeofenceDao
    abstract fun pulsateLocationDao(): PulsateLocationDao
    abstract fun pulsatePolygonDao(): PulsatePolygonDao
    abstract fun pulsateNewRelicDao(): PulsateNewRelicDao
    abstract fun pulsateJobLogsDao(): PulsateJobLogsDao
    abstract fun pulsateAnalyticsDao(): PulsateAnalyticsDao
    abstract fun pulsateUserDao(): PulsateUserDao


    companion object {
        /**
         * Holds the single database once it has been created; it is volatile so that a write made
         * under the lock is visible to other threads.
         */
        @Volatile
        private var INSTANCE: PulsateAppDatabase? = null

        @JvmStatic
        fun getInstance(application: Application): PulsateAppDatabase {
            // Every call takes the lock, even after creation, so two threads racing on first use
            // cannot each build a database. The Application passed on the first call is the one
            // kept, and later arguments are ignored.
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = createPulsateDatabase(application)
                    INSTANCE = instance
                }
                return instance
            }
        }

        /**
         * Both branches must list the same migrations, so a new schema version needs its Migration
         * added to each one, or tests and devices would follow different upgrade paths.
         */
        private fun createPulsateDatabase(application: Application): PulsateAppDatabase {

            // Unit tests use an in-memory database that may be accessed from the main thread
            val db = if (PulsateDebugLogger.UNIT_TEST_MODE) {
                // An in-memory database starts empty in each process. Main-thread queries are
                // allowed here so tests can call DAOs directly; otherwise Room throws when a query
                // runs on the main thread.
                Room.inMemoryDatabaseBuilder(application, PulsateAppDatabase::class.java)
                    .allowMainThreadQueries()
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_1_2)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_2_3)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_3_4)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_4_5)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_5_6)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_6_7)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_7_8)
            } else {
                // Data lives in a file named pulsate-db, and renaming it would leave existing data
                // behind in the old file. Room runs the registered migrations in sequence from the
                // stored version, so a database at version 3 runs 3_4 through 7_8. If a step in
                // the chain is missing, Room fails to open the database.
                Room.databaseBuilder(application, PulsateAppDatabase::class.java, "pulsate-db")
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_1_2)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_2_3)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_3_4)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_4_5)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_5_6)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_6_7)
                    .addMigrations(PulsateAppDatabaseMigrations.MIGRATION_7_8)
            }

            // build does not open the database; the file is opened and any migrations run on the
            // first query.
            return db.build()
        }
    }
}
