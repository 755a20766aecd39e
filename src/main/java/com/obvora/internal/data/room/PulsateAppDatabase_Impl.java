/*
 * Implements the app's Room database: it declares a 22-table SQLite schema at version 14, creates
 * it in a new file, checks an existing file against it after migration, and can empty every table
 * while keeping the tables. createOpenHelper wires a RoomOpenHelper delegate (create, drop, open,
 * migrate and validate hooks) into the SQLite helper factory from Room's configuration. Room takes
 * the six auto migrations from getAutoMigrations to step files from version 8 up to 14, then runs
 * onValidateSchema. createInvalidationTracker registers the same 22 table names so that changes
 * can reach observers. The DAO getters lazily build one instance per DAO type, using this object
 * both as their shared lock and as the database each DAO is given.
 */
package com.obvora.internal.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obvora.internal.data.room.beacon.PulsateBeaconDao;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao_Impl;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao_Impl;
import com.obvora.internal.data.room.inbox.PulsateInboxDao;
import com.obvora.internal.data.room.inbox.PulsateInboxDao_Impl;
import com.obvora.internal.data.room.location.PulsateLocationDao;
import com.obvora.internal.data.room.location.PulsateLocationDao_Impl;
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao;
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao_Impl;
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao;
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao_Impl;
import com.obvora.internal.data.room.logs.PulsateJobLogsDao;
import com.obvora.internal.data.room.logs.PulsateJobLogsDao_Impl;
import com.obvora.internal.data.room.logs.PulsateLogsDao;
import com.obvora.internal.data.room.logs.PulsateLogsDao_Impl;
import com.obvora.internal.data.room.polygon.PulsatePolygonDao;
import com.obvora.internal.data.room.polygon.PulsatePolygonDao_Impl;
import com.obvora.internal.data.room.settings.PulsateSettingsDao;
import com.obvora.internal.data.room.settings.PulsateSettingsDao_Impl;
import com.obvora.internal.data.room.user.PulsateUserDao;
import com.obvora.internal.data.room.user.PulsateUserDao_Impl;
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao;
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao_Impl;
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao;
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao_Impl;
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao;
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class that Room instantiates in place of PulsateAppDatabase. Besides setting
 * up the schema, it owns the 14 lazily created DAO fields below and tells Room which auto
 * migrations, migration specs and type converters are needed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulsateAppDatabase_Impl extends PulsateAppDatabase {
  // Each volatile DAO field stays null until its getter is first called, and then keeps that
  // single instance for the life of this database object. Volatile lets the getters' unlocked null
  // check see a DAO that another thread fully built and published; without it, the fast path could
  // see the reference before the constructor's writes.
  private volatile PulsateBeaconDao _pulsateBeaconDao;

  private volatile PulsateLogsDao _pulsateLogsDao;

  private volatile PulsateGeofenceDao _pulsateGeofenceDao;

  private volatile PulsateLocationDao _pulsateLocationDao;

  private volatile PulsateInboxDao _pulsateInboxDao;

  private volatile PulsateUserDao _pulsateUserDao;

  private volatile PulsatePolygonDao _pulsatePolygonDao;

  private volatile PulsateGeofenceLogsDao _pulsateGeofenceLogsDao;

  private volatile PulsateBeaconLogsDao _pulsateBeaconLogsDao;

  private volatile PulsateJobLogsDao _pulsateJobLogsDao;

  private volatile PulsateSettingsDao _pulsateSettingsDao;

  private volatile PulsateAnalyticsDao _pulsateAnalyticsDao;

  private volatile PulsateNewRelicDao _pulsateNewRelicDao;

  // This is the last of the 14 cached DAO fields. The count matches the 14 getters at the end of
  // the class and the 14 entries in getRequiredTypeConverters, so a DAO added in one place has to
  // be added in all three.
  private volatile PulsateFeedDao _pulsateFeedDao;

  // Removes the rows of all 22 app tables but keeps the tables, then compacts the file. The
  // deletes share one transaction, so if one of them fails, none of the tables is changed. The
  // checkpoint and VACUUM run only after that transaction has ended, because SQLite refuses VACUUM
  // inside an open transaction.
  @Override
  public void clearAllTables() {
    // Room's check throws if this runs on the main thread and the builder did not allow
    // main-thread queries; a full wipe followed by VACUUM is heavy disk work.
    super.assertNotMainThread();
    // One writable handle serves both the deletes and the checkpoint and VACUUM in the finally
    // block. super.beginTransaction opens its transaction on the writable database of the same
    // open helper.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Using the RoomDatabase transaction methods rather than _db directly lets Room sync the
      // invalidation tracker's triggers before the transaction. When the outermost transaction
      // ends, Room checks for changed tables, so observers of these tables hear about the wipe.
      super.beginTransaction();
      // No table declares a foreign key (every expected foreign-key set in onValidateSchema is
      // empty), so the order of these 22 DELETE statements has no effect on constraints. DELETE
      // without a WHERE clause empties a table but leaves its AUTOINCREMENT counter in
      // sqlite_sequence. For example, if pulsate_logs last used uid 57, the first insert after the
      // wipe gets 58.
      _db.execSQL("DELETE FROM `pulsate_active_beacon`");
      _db.execSQL("DELETE FROM `pulsate_beacon`");
      _db.execSQL("DELETE FROM `pulsate_active_geofence`");
      _db.execSQL("DELETE FROM `pulsate_geofence`");
      _db.execSQL("DELETE FROM `pulsate_polygon_geofence`");
      _db.execSQL("DELETE FROM `pulsate_last_location`");
      _db.execSQL("DELETE FROM `pulsate_location_history`");
      _db.execSQL("DELETE FROM `pulsate_inbox`");
      _db.execSQL("DELETE FROM `pulsate_messages`");
      _db.execSQL("DELETE FROM `pulsate_logs`");
      _db.execSQL("DELETE FROM `pulsate_geofence_logs`");
      _db.execSQL("DELETE FROM `pulsate_beacon_logs`");
      _db.execSQL("DELETE FROM `pulsate_job_logs`");
      _db.execSQL("DELETE FROM `pulsate_blacklist`");
      // Settings and feature-flag rows are cleared along with everything else, so reads of them
      // find no rows until new ones are written.
      _db.execSQL("DELETE FROM `pulsate_settings`");
      _db.execSQL("DELETE FROM `pulsate_feature_flags`");
      // The current-user row goes together with the user data, actions and pending updates below,
      // so no alias is left stored after the wipe.
      _db.execSQL("DELETE FROM `pulsate_current_user`");
      _db.execSQL("DELETE FROM `pulsate_user_action`");
      _db.execSQL("DELETE FROM `pulsate_user_data`");
      _db.execSQL("DELETE FROM `pulsate_user_update`");
      _db.execSQL("DELETE FROM `pulsate_screen_record`");
      _db.execSQL("DELETE FROM `pulsate_new_relic`");
      // Runs only if all 22 deletes succeeded. If any execSQL throws, this line is skipped and
      // endTransaction rolls the deletes back. The checkpoint and VACUUM in the finally block
      // still run before the exception propagates.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful ran. If this call is
      // nested inside a caller's transaction, it closes only the inner level, and the outer
      // transaction decides the outcome.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM while a transaction is open. For example, if a caller wrapped
      // clearAllTables in its own runInTransaction, endTransaction above closed only the inner
      // level and inTransaction() is still true, so VACUUM is skipped rather than throwing.
      if (!_db.inTransaction()) {
        // Rebuilds the database file without the pages the deletes freed, so the file shrinks on
        // disk.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lists the 22 tables Room can track for changes. The two empty maps mean there are no FTS
  // shadow tables and no views that depend on other tables. The names must match the tables built
  // in createAllTables, because invalidation works per listed name and changes to a table missing
  // from the list would not reach observers.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers subscribe by these exact names, so renaming a table means updating this list along
    // with the create, drop, delete and validation statements.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pulsate_active_beacon","pulsate_beacon","pulsate_active_geofence","pulsate_geofence","pulsate_polygon_geofence","pulsate_last_location","pulsate_location_history","pulsate_inbox","pulsate_messages","pulsate_logs","pulsate_geofence_logs","pulsate_beacon_logs","pulsate_job_logs","pulsate_blacklist","pulsate_settings","pulsate_feature_flags","pulsate_current_user","pulsate_user_action","pulsate_user_data","pulsate_user_update","pulsate_screen_record","pulsate_new_relic");
  }

  // Builds the SQLite open helper that Room opens lazily. Acting as the SQLite callback,
  // RoomOpenHelper compares the file's version with 14. A new file gets createAllTables and then
  // onCreate. An older file is migrated, or dropped and recreated when destructive fallback
  // applies, and then checked by onValidateSchema. onOpen runs once the file is ready.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 14 passed to the delegate is the schema version: it is written into new files and
    // compared on later opens. The two hash strings that close this constructor call are the
    // identity hash (also stored by createAllTables) and a legacy hash. On open, RoomOpenHelper
    // compares the hash stored in the file with both and throws if neither matches, which catches
    // a schema change made without a version bump.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both beacon tables key on a TEXT uid instead of an auto-assigned integer, so callers
        // must supply uid themselves, and a repeated uid conflicts with the existing row's primary
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_active_beacon` (`id1` TEXT NOT NULL, `id2` TEXT NOT NULL, `id3` TEXT NOT NULL, `event` TEXT NOT NULL, `uid` TEXT NOT NULL, `time_millis` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_beacon` (`uuid` TEXT NOT NULL, `major` TEXT NOT NULL, `minor` TEXT NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        // Active geofence rows name a guid as plain TEXT with no foreign key to pulsate_geofence,
        // so deleting a geofence does not remove rows here. The transition is stored as an
        // INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_active_geofence` (`guid` TEXT NOT NULL, `transition` INTEGER NOT NULL, `time_millis` INTEGER NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        // Geofences are keyed by guid. lat and lng are TEXT columns, unlike the REAL coordinates
        // in the location tables, and radius is an INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_geofence` (`guid` TEXT NOT NULL, `lat` TEXT NOT NULL, `lng` TEXT NOT NULL, `name` TEXT NOT NULL, `radius` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`guid`))");
        // uid is INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, so SQLite assigns rising ids and does
        // not reuse them after deletes. Each row holds a whole polygon as one JSON text value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_polygon_geofence` (`polygonJSON` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The last location is stored as REAL coordinates under a TEXT uid supplied by the caller.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_last_location` (`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        // Unlike pulsate_polygon_geofence, uid here has no NOT NULL and logDate may be null.
        // onValidateSchema mirrors this with notNull false for both, so changing either constraint
        // here without changing the validation would fail migrated files.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_location_history` (`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `timeMillis` INTEGER NOT NULL, `logDate` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // Inbox JSON is stored per alias, and alias is the primary key, so each alias has at most
        // one inbox row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_inbox` (`alias` TEXT NOT NULL, `inboxJSON` TEXT NOT NULL, PRIMARY KEY(`alias`))");
        // Message JSON is keyed by guid, while alias is an ordinary column, so one alias can own
        // many message rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_messages` (`guid` TEXT NOT NULL, `alias` TEXT NOT NULL, `messagesJSON` TEXT NOT NULL, PRIMARY KEY(`guid`))");
        // pulsate_logs and pulsate_job_logs share the same five-column shape: tag, message, an
        // INTEGER time, an optional logDate and an auto-assigned uid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_logs` (`tag` TEXT NOT NULL, `message` TEXT NOT NULL, `time` INTEGER NOT NULL, `logDate` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // Geofence log rows are keyed by a caller-supplied logUuid, so two writes with the same
        // logUuid target one row. The triggering coordinates are REAL and the event code is an
        // INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_geofence_logs` (`geofenceGuid` TEXT NOT NULL, `geofenceName` TEXT NOT NULL, `geofenceEvent` INTEGER NOT NULL, `geofenceEventTime` INTEGER NOT NULL, `geofenceTriggeringLat` REAL NOT NULL, `geofenceTriggeringLng` REAL NOT NULL, `geofenceEventStatus` TEXT NOT NULL, `geofenceEventStatusMessage` TEXT NOT NULL, `geofenceEventDetails` TEXT NOT NULL, `logUuid` TEXT NOT NULL, PRIMARY KEY(`logUuid`))");
        // Beacon logs follow the geofence log layout but store beaconEvent as TEXT and have no
        // coordinate columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_beacon_logs` (`beaconUuid` TEXT NOT NULL, `beaconMajor` TEXT NOT NULL, `beaconMinor` TEXT NOT NULL, `beaconEvent` TEXT NOT NULL, `beaconEventTime` INTEGER NOT NULL, `beaconEventStatus` TEXT NOT NULL, `beaconEventStatusMessage` TEXT NOT NULL, `beaconEventDetails` TEXT NOT NULL, `logUuid` TEXT NOT NULL, PRIMARY KEY(`logUuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_job_logs` (`tag` TEXT NOT NULL, `message` TEXT NOT NULL, `time` INTEGER NOT NULL, `logDate` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // The only column is also the primary key, so a given token value can appear at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_blacklist` (`apiAccessToken` TEXT NOT NULL, PRIMARY KEY(`apiAccessToken`))");
        // shouldVacuumDB declares DEFAULT true, which onValidateSchema expects as the default text
        // "true". None of the other 16 columns has a default, so inserts must supply them. uid is
        // NOT NULL here, unlike the AUTOINCREMENT keys in the log tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_settings` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT NOT NULL, `fcmToken` TEXT NOT NULL, `appId` TEXT NOT NULL, `apiKey` TEXT NOT NULL, `sessionStart` INTEGER NOT NULL, `lastSessionStartMillis` INTEGER NOT NULL, `inAppDuration` INTEGER NOT NULL, `isNewThreadBtnEnabled` INTEGER NOT NULL, `useInitialsForUserAvatar` INTEGER NOT NULL, `isInboxRightBtnEnabled` INTEGER NOT NULL, `isForegroundServiceEnabled` INTEGER NOT NULL, `shouldVacuumDB` INTEGER NOT NULL DEFAULT true, `isMicrofencingEnabled` INTEGER NOT NULL, `serverUrl` TEXT NOT NULL, `isFirstLocationPermissionAsk` INTEGER NOT NULL, `isTestMode` INTEGER NOT NULL)");
        // Feature flags repeat the shouldVacuumDB column with the same declared default, so both
        // tables must keep identical default text to pass validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_feature_flags` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `updateBadgesRealTime` INTEGER NOT NULL, `shouldVacuumDB` INTEGER NOT NULL DEFAULT true)");
        // The current user is an alias with an auto-assigned uid. alias is not unique here, unlike
        // in pulsate_user_data where it is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_current_user` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alias` TEXT NOT NULL)");
        // occurredAtList is a single TEXT column holding its whole value per action row. uid may
        // be null on insert, and SQLite then assigns one because it is an INTEGER PRIMARY KEY.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_user_action` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `guid` TEXT NOT NULL, `action` TEXT NOT NULL, `type` TEXT NOT NULL, `occurredAtList` TEXT NOT NULL)");
        // One profile row per alias, with seven further TEXT columns and eight INTEGER columns
        // including privacy. There are no defaults, so every column must be supplied on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_user_data` (`alias` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `email` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `avatar` TEXT NOT NULL, `gender` TEXT NOT NULL, `age` TEXT NOT NULL, `privacy` INTEGER NOT NULL, `isAuthorized` INTEGER NOT NULL, `isLocationEnabled` INTEGER NOT NULL, `isGeofenceEnabled` INTEGER NOT NULL, `isBeaconEnabled` INTEGER NOT NULL, `sendLocationWithBeacons` INTEGER NOT NULL, `isInAppEnabled` INTEGER NOT NULL, `isPushEnabled` INTEGER NOT NULL, PRIMARY KEY(`alias`))");
        // Pending user updates are keyed by key, so a later update for the same key targets the
        // existing row. The column is spelled occuredAt, and queries and migrations must use that
        // exact name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_user_update` (`key` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `valueType` TEXT NOT NULL, `occuredAt` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // Screen records store start and end as INTEGER and the time spent as REAL, with a uid
        // that SQLite assigns when the insert gives none.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_screen_record` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `timeSpent` REAL NOT NULL)");
        // The column is named timeMilis exactly, and queries and migrations must match that
        // spelling.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pulsate_new_relic` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `timeMilis` INTEGER NOT NULL, `date` TEXT NOT NULL, `newRelicLog` TEXT NOT NULL, `newRelicLogType` TEXT NOT NULL)");
        // room_master_table is Room's bookkeeping table for the identity hash read back on later
        // opens. clearAllTables and dropAllTables leave it alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed row id keeps a single hash row and overwrites any earlier
        // one. The stored value must equal the identity hash given to RoomOpenHelper, or later
        // opens throw.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df40042b021a88d2727ff6202ef64068')");
      }

      // Used when Room recreates the schema destructively instead of migrating. The 22 app tables
      // are dropped, registered callbacks are told about the data loss, and Room then calls
      // createAllTables. room_master_table is not dropped; createAllTables replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_active_beacon`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_beacon`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_active_geofence`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_geofence`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_polygon_geofence`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_last_location`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_location_history`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_inbox`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_logs`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_geofence_logs`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_beacon_logs`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_job_logs`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_blacklist`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_feature_flags`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_current_user`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_user_action`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_user_data`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_user_update`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_screen_record`");
        _db.execSQL("DROP TABLE IF EXISTS `pulsate_new_relic`");
        // mCallbacks is null when the builder registered no callbacks. The indexed loop calls them
        // in list order with the database whose tables were just dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards to the registered callbacks,
      // which at this point see empty tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs once the file is ready, after creation or after migration and validation.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker starts, because
        // RoomDatabase.isOpen and the tracker rely on it. User callbacks run last, so queries they
        // issue find the tracker initialised.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, removes the FTS content-sync triggers Room may have created, so
      // migration statements do not fire them. This schema declares no FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: with no FTS tables there are no sync triggers to restore after migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the real file against the 22-table schema. For each table it builds the expected
      // TableInfo, reads the actual one with TableInfo.read and compares the two. The first
      // mismatch returns an invalid result naming the table, its entity class and both
      // descriptions, and RoomOpenHelper turns that into an exception. Tables after a mismatch are
      // not checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPulsateActiveBeacon = new HashMap<String, TableInfo.Column>(6);
        // TableInfo.Column takes the name, the declared type, whether the column is NOT NULL, its
        // position in the primary key (0 means not part of the key, 1 the first key column), the
        // default value text, and where the definition came from. Types are compared by SQLite
        // affinity.
        _columnsPulsateActiveBeacon.put("id1", new TableInfo.Column("id1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveBeacon.put("id2", new TableInfo.Column("id2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveBeacon.put("id3", new TableInfo.Column("id3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveBeacon.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // uid is the only key column, so its position is 1 and the other columns have 0. A file
        // whose key sits on a different column fails here.
        _columnsPulsateActiveBeacon.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveBeacon.put("time_millis", new TableInfo.Column("time_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets say the table has no foreign keys and no indices. All 22 tables below are
        // declared the same way.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateActiveBeacon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateActiveBeacon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateActiveBeacon = new TableInfo("pulsate_active_beacon", _columnsPulsateActiveBeacon, _foreignKeysPulsateActiveBeacon, _indicesPulsateActiveBeacon);
        final TableInfo _existingPulsateActiveBeacon = TableInfo.read(_db, "pulsate_active_beacon");
        // TableInfo.equals compares the table name, columns, foreign keys and indices, so one
        // changed NOT NULL flag, key position, affinity or default on any column is enough to
        // fail.
        if (!_infoPulsateActiveBeacon.equals(_existingPulsateActiveBeacon)) {
          // The message names the table and the entity class it maps, then prints the expected and
          // found descriptions so the mismatch can be seen in the resulting exception.
          return new RoomOpenHelper.ValidationResult(false, "pulsate_active_beacon(com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO).\n"
                  + " Expected:\n" + _infoPulsateActiveBeacon + "\n"
                  + " Found:\n" + _existingPulsateActiveBeacon);
        }
        // pulsate_beacon expects four NOT NULL TEXT columns with uid as the single key column, as
        // in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsPulsateBeacon = new HashMap<String, TableInfo.Column>(4);
        _columnsPulsateBeacon.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeacon.put("major", new TableInfo.Column("major", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeacon.put("minor", new TableInfo.Column("minor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeacon.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateBeacon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateBeacon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateBeacon = new TableInfo("pulsate_beacon", _columnsPulsateBeacon, _foreignKeysPulsateBeacon, _indicesPulsateBeacon);
        final TableInfo _existingPulsateBeacon = TableInfo.read(_db, "pulsate_beacon");
        if (!_infoPulsateBeacon.equals(_existingPulsateBeacon)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_beacon(com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO).\n"
                  + " Expected:\n" + _infoPulsateBeacon + "\n"
                  + " Found:\n" + _existingPulsateBeacon);
        }
        // transition and time_millis are expected to have INTEGER affinity. A migrated file that
        // declared either with REAL affinity would fail this check.
        final HashMap<String, TableInfo.Column> _columnsPulsateActiveGeofence = new HashMap<String, TableInfo.Column>(4);
        _columnsPulsateActiveGeofence.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveGeofence.put("transition", new TableInfo.Column("transition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveGeofence.put("time_millis", new TableInfo.Column("time_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateActiveGeofence.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateActiveGeofence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateActiveGeofence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateActiveGeofence = new TableInfo("pulsate_active_geofence", _columnsPulsateActiveGeofence, _foreignKeysPulsateActiveGeofence, _indicesPulsateActiveGeofence);
        final TableInfo _existingPulsateActiveGeofence = TableInfo.read(_db, "pulsate_active_geofence");
        if (!_infoPulsateActiveGeofence.equals(_existingPulsateActiveGeofence)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_active_geofence(com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO).\n"
                  + " Expected:\n" + _infoPulsateActiveGeofence + "\n"
                  + " Found:\n" + _existingPulsateActiveGeofence);
        }
        // Here guid, not uid, holds key position 1, matching PRIMARY KEY(guid) in the create
        // statement. radius is expected as an INTEGER.
        final HashMap<String, TableInfo.Column> _columnsPulsateGeofence = new HashMap<String, TableInfo.Column>(6);
        _columnsPulsateGeofence.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofence.put("lat", new TableInfo.Column("lat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofence.put("lng", new TableInfo.Column("lng", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofence.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofence.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofence.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateGeofence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateGeofence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateGeofence = new TableInfo("pulsate_geofence", _columnsPulsateGeofence, _foreignKeysPulsateGeofence, _indicesPulsateGeofence);
        final TableInfo _existingPulsateGeofence = TableInfo.read(_db, "pulsate_geofence");
        if (!_infoPulsateGeofence.equals(_existingPulsateGeofence)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_geofence(com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO).\n"
                  + " Expected:\n" + _infoPulsateGeofence + "\n"
                  + " Found:\n" + _existingPulsateGeofence);
        }
        final HashMap<String, TableInfo.Column> _columnsPulsatePolygonGeofence = new HashMap<String, TableInfo.Column>(2);
        _columnsPulsatePolygonGeofence.put("polygonJSON", new TableInfo.Column("polygonJSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // uid is expected NOT NULL with key position 1, because its CREATE statement says NOT NULL
        // explicitly. The location history uid below omits NOT NULL and is therefore expected to
        // be nullable.
        _columnsPulsatePolygonGeofence.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsatePolygonGeofence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsatePolygonGeofence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsatePolygonGeofence = new TableInfo("pulsate_polygon_geofence", _columnsPulsatePolygonGeofence, _foreignKeysPulsatePolygonGeofence, _indicesPulsatePolygonGeofence);
        final TableInfo _existingPulsatePolygonGeofence = TableInfo.read(_db, "pulsate_polygon_geofence");
        if (!_infoPulsatePolygonGeofence.equals(_existingPulsatePolygonGeofence)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_polygon_geofence(com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO).\n"
                  + " Expected:\n" + _infoPulsatePolygonGeofence + "\n"
                  + " Found:\n" + _existingPulsatePolygonGeofence);
        }
        final HashMap<String, TableInfo.Column> _columnsPulsateLastLocation = new HashMap<String, TableInfo.Column>(3);
        _columnsPulsateLastLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLastLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLastLocation.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateLastLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateLastLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateLastLocation = new TableInfo("pulsate_last_location", _columnsPulsateLastLocation, _foreignKeysPulsateLastLocation, _indicesPulsateLastLocation);
        final TableInfo _existingPulsateLastLocation = TableInfo.read(_db, "pulsate_last_location");
        if (!_infoPulsateLastLocation.equals(_existingPulsateLastLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_last_location(com.obvora.internal.data.room.location.models.PulsateLastLocationDBO).\n"
                  + " Expected:\n" + _infoPulsateLastLocation + "\n"
                  + " Found:\n" + _existingPulsateLastLocation);
        }
        // Six columns: three REAL readings, an INTEGER timeMillis, a nullable logDate and a
        // nullable uid key.
        final HashMap<String, TableInfo.Column> _columnsPulsateLocationHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsPulsateLocationHistory.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLocationHistory.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLocationHistory.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLocationHistory.put("timeMillis", new TableInfo.Column("timeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLocationHistory.put("logDate", new TableInfo.Column("logDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false here because the column is an INTEGER PRIMARY KEY without NOT NULL.
        // Inserting null makes SQLite assign an id, so the stored value ends up non-null anyway.
        _columnsPulsateLocationHistory.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateLocationHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateLocationHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateLocationHistory = new TableInfo("pulsate_location_history", _columnsPulsateLocationHistory, _foreignKeysPulsateLocationHistory, _indicesPulsateLocationHistory);
        final TableInfo _existingPulsateLocationHistory = TableInfo.read(_db, "pulsate_location_history");
        if (!_infoPulsateLocationHistory.equals(_existingPulsateLocationHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_location_history(com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO).\n"
                  + " Expected:\n" + _infoPulsateLocationHistory + "\n"
                  + " Found:\n" + _existingPulsateLocationHistory);
        }
        // alias is the key and inboxJSON a NOT NULL text column, matching the one-row-per-alias
        // layout.
        final HashMap<String, TableInfo.Column> _columnsPulsateInbox = new HashMap<String, TableInfo.Column>(2);
        _columnsPulsateInbox.put("alias", new TableInfo.Column("alias", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateInbox.put("inboxJSON", new TableInfo.Column("inboxJSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateInbox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateInbox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateInbox = new TableInfo("pulsate_inbox", _columnsPulsateInbox, _foreignKeysPulsateInbox, _indicesPulsateInbox);
        final TableInfo _existingPulsateInbox = TableInfo.read(_db, "pulsate_inbox");
        if (!_infoPulsateInbox.equals(_existingPulsateInbox)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_inbox(com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO).\n"
                  + " Expected:\n" + _infoPulsateInbox + "\n"
                  + " Found:\n" + _existingPulsateInbox);
        }
        // guid is the key column; alias is an ordinary NOT NULL column, which allows many message
        // rows per alias.
        final HashMap<String, TableInfo.Column> _columnsPulsateMessages = new HashMap<String, TableInfo.Column>(3);
        _columnsPulsateMessages.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateMessages.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateMessages.put("messagesJSON", new TableInfo.Column("messagesJSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateMessages = new TableInfo("pulsate_messages", _columnsPulsateMessages, _foreignKeysPulsateMessages, _indicesPulsateMessages);
        final TableInfo _existingPulsateMessages = TableInfo.read(_db, "pulsate_messages");
        if (!_infoPulsateMessages.equals(_existingPulsateMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_messages(com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO).\n"
                  + " Expected:\n" + _infoPulsateMessages + "\n"
                  + " Found:\n" + _existingPulsateMessages);
        }
        // Same five expected columns as pulsate_job_logs: INTEGER time NOT NULL, nullable logDate
        // and a nullable uid key.
        final HashMap<String, TableInfo.Column> _columnsPulsateLogs = new HashMap<String, TableInfo.Column>(5);
        _columnsPulsateLogs.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLogs.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLogs.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLogs.put("logDate", new TableInfo.Column("logDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateLogs.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateLogs = new TableInfo("pulsate_logs", _columnsPulsateLogs, _foreignKeysPulsateLogs, _indicesPulsateLogs);
        final TableInfo _existingPulsateLogs = TableInfo.read(_db, "pulsate_logs");
        if (!_infoPulsateLogs.equals(_existingPulsateLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_logs(com.obvora.internal.data.room.logs.models.PulsateLogDBO).\n"
                  + " Expected:\n" + _infoPulsateLogs + "\n"
                  + " Found:\n" + _existingPulsateLogs);
        }
        // Ten expected columns with logUuid as the only key column. geofenceEvent and
        // geofenceEventTime are INTEGER and the two triggering coordinates REAL.
        final HashMap<String, TableInfo.Column> _columnsPulsateGeofenceLogs = new HashMap<String, TableInfo.Column>(10);
        _columnsPulsateGeofenceLogs.put("geofenceGuid", new TableInfo.Column("geofenceGuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceName", new TableInfo.Column("geofenceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceEvent", new TableInfo.Column("geofenceEvent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceEventTime", new TableInfo.Column("geofenceEventTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceTriggeringLat", new TableInfo.Column("geofenceTriggeringLat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceTriggeringLng", new TableInfo.Column("geofenceTriggeringLng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceEventStatus", new TableInfo.Column("geofenceEventStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceEventStatusMessage", new TableInfo.Column("geofenceEventStatusMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("geofenceEventDetails", new TableInfo.Column("geofenceEventDetails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateGeofenceLogs.put("logUuid", new TableInfo.Column("logUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateGeofenceLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateGeofenceLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateGeofenceLogs = new TableInfo("pulsate_geofence_logs", _columnsPulsateGeofenceLogs, _foreignKeysPulsateGeofenceLogs, _indicesPulsateGeofenceLogs);
        final TableInfo _existingPulsateGeofenceLogs = TableInfo.read(_db, "pulsate_geofence_logs");
        if (!_infoPulsateGeofenceLogs.equals(_existingPulsateGeofenceLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_geofence_logs(com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO).\n"
                  + " Expected:\n" + _infoPulsateGeofenceLogs + "\n"
                  + " Found:\n" + _existingPulsateGeofenceLogs);
        }
        // Nine expected columns. Unlike the geofence logs, beaconEvent is TEXT and there are no
        // coordinates.
        final HashMap<String, TableInfo.Column> _columnsPulsateBeaconLogs = new HashMap<String, TableInfo.Column>(9);
        _columnsPulsateBeaconLogs.put("beaconUuid", new TableInfo.Column("beaconUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconMajor", new TableInfo.Column("beaconMajor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconMinor", new TableInfo.Column("beaconMinor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconEvent", new TableInfo.Column("beaconEvent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconEventTime", new TableInfo.Column("beaconEventTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconEventStatus", new TableInfo.Column("beaconEventStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconEventStatusMessage", new TableInfo.Column("beaconEventStatusMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("beaconEventDetails", new TableInfo.Column("beaconEventDetails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateBeaconLogs.put("logUuid", new TableInfo.Column("logUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateBeaconLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateBeaconLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateBeaconLogs = new TableInfo("pulsate_beacon_logs", _columnsPulsateBeaconLogs, _foreignKeysPulsateBeaconLogs, _indicesPulsateBeaconLogs);
        final TableInfo _existingPulsateBeaconLogs = TableInfo.read(_db, "pulsate_beacon_logs");
        if (!_infoPulsateBeaconLogs.equals(_existingPulsateBeaconLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_beacon_logs(com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO).\n"
                  + " Expected:\n" + _infoPulsateBeaconLogs + "\n"
                  + " Found:\n" + _existingPulsateBeaconLogs);
        }
        // Job logs repeat the pulsate_logs expectations column for column, so both tables are
        // validated with the same shape.
        final HashMap<String, TableInfo.Column> _columnsPulsateJobLogs = new HashMap<String, TableInfo.Column>(5);
        _columnsPulsateJobLogs.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateJobLogs.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateJobLogs.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateJobLogs.put("logDate", new TableInfo.Column("logDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateJobLogs.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateJobLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateJobLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateJobLogs = new TableInfo("pulsate_job_logs", _columnsPulsateJobLogs, _foreignKeysPulsateJobLogs, _indicesPulsateJobLogs);
        final TableInfo _existingPulsateJobLogs = TableInfo.read(_db, "pulsate_job_logs");
        if (!_infoPulsateJobLogs.equals(_existingPulsateJobLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_job_logs(com.obvora.internal.data.room.logs.models.PulsateJobLogDBO).\n"
                  + " Expected:\n" + _infoPulsateJobLogs + "\n"
                  + " Found:\n" + _existingPulsateJobLogs);
        }
        // A single column that is NOT NULL and is also the whole primary key.
        final HashMap<String, TableInfo.Column> _columnsPulsateBlacklist = new HashMap<String, TableInfo.Column>(1);
        _columnsPulsateBlacklist.put("apiAccessToken", new TableInfo.Column("apiAccessToken", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateBlacklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateBlacklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateBlacklist = new TableInfo("pulsate_blacklist", _columnsPulsateBlacklist, _foreignKeysPulsateBlacklist, _indicesPulsateBlacklist);
        final TableInfo _existingPulsateBlacklist = TableInfo.read(_db, "pulsate_blacklist");
        if (!_infoPulsateBlacklist.equals(_existingPulsateBlacklist)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_blacklist(com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO).\n"
                  + " Expected:\n" + _infoPulsateBlacklist + "\n"
                  + " Found:\n" + _existingPulsateBlacklist);
        }
        // 17 expected columns. uid is NOT NULL with key position 1 because its CREATE statement
        // declares NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsPulsateSettings = new HashMap<String, TableInfo.Column>(17);
        _columnsPulsateSettings.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("fcmToken", new TableInfo.Column("fcmToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("appId", new TableInfo.Column("appId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("sessionStart", new TableInfo.Column("sessionStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("lastSessionStartMillis", new TableInfo.Column("lastSessionStartMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("inAppDuration", new TableInfo.Column("inAppDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isNewThreadBtnEnabled", new TableInfo.Column("isNewThreadBtnEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("useInitialsForUserAvatar", new TableInfo.Column("useInitialsForUserAvatar", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isInboxRightBtnEnabled", new TableInfo.Column("isInboxRightBtnEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isForegroundServiceEnabled", new TableInfo.Column("isForegroundServiceEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default must be the exact text "true", as written in the CREATE statement. TableInfo
        // also compares default values, so a migration that declared a different default would
        // fail here.
        _columnsPulsateSettings.put("shouldVacuumDB", new TableInfo.Column("shouldVacuumDB", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isMicrofencingEnabled", new TableInfo.Column("isMicrofencingEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("serverUrl", new TableInfo.Column("serverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isFirstLocationPermissionAsk", new TableInfo.Column("isFirstLocationPermissionAsk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateSettings.put("isTestMode", new TableInfo.Column("isTestMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateSettings = new TableInfo("pulsate_settings", _columnsPulsateSettings, _foreignKeysPulsateSettings, _indicesPulsateSettings);
        final TableInfo _existingPulsateSettings = TableInfo.read(_db, "pulsate_settings");
        if (!_infoPulsateSettings.equals(_existingPulsateSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_settings(com.obvora.internal.data.room.settings.models.PulsateSettingsDBO).\n"
                  + " Expected:\n" + _infoPulsateSettings + "\n"
                  + " Found:\n" + _existingPulsateSettings);
        }
        // Feature flags expect a uid key and two INTEGER columns, with the same "true" default on
        // shouldVacuumDB.
        final HashMap<String, TableInfo.Column> _columnsPulsateFeatureFlags = new HashMap<String, TableInfo.Column>(3);
        _columnsPulsateFeatureFlags.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateFeatureFlags.put("updateBadgesRealTime", new TableInfo.Column("updateBadgesRealTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateFeatureFlags.put("shouldVacuumDB", new TableInfo.Column("shouldVacuumDB", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateFeatureFlags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateFeatureFlags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateFeatureFlags = new TableInfo("pulsate_feature_flags", _columnsPulsateFeatureFlags, _foreignKeysPulsateFeatureFlags, _indicesPulsateFeatureFlags);
        final TableInfo _existingPulsateFeatureFlags = TableInfo.read(_db, "pulsate_feature_flags");
        if (!_infoPulsateFeatureFlags.equals(_existingPulsateFeatureFlags)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_feature_flags(com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO).\n"
                  + " Expected:\n" + _infoPulsateFeatureFlags + "\n"
                  + " Found:\n" + _existingPulsateFeatureFlags);
        }
        // uid is a NOT NULL key and alias is an ordinary column, so several rows could share an
        // alias.
        final HashMap<String, TableInfo.Column> _columnsPulsateCurrentUser = new HashMap<String, TableInfo.Column>(2);
        _columnsPulsateCurrentUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateCurrentUser.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateCurrentUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateCurrentUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateCurrentUser = new TableInfo("pulsate_current_user", _columnsPulsateCurrentUser, _foreignKeysPulsateCurrentUser, _indicesPulsateCurrentUser);
        final TableInfo _existingPulsateCurrentUser = TableInfo.read(_db, "pulsate_current_user");
        if (!_infoPulsateCurrentUser.equals(_existingPulsateCurrentUser)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_current_user(com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO).\n"
                  + " Expected:\n" + _infoPulsateCurrentUser + "\n"
                  + " Found:\n" + _existingPulsateCurrentUser);
        }
        final HashMap<String, TableInfo.Column> _columnsPulsateUserAction = new HashMap<String, TableInfo.Column>(5);
        // uid is a nullable key at position 1, matching the CREATE statement, which omits NOT
        // NULL.
        _columnsPulsateUserAction.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserAction.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserAction.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserAction.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserAction.put("occurredAtList", new TableInfo.Column("occurredAtList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateUserAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateUserAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateUserAction = new TableInfo("pulsate_user_action", _columnsPulsateUserAction, _foreignKeysPulsateUserAction, _indicesPulsateUserAction);
        final TableInfo _existingPulsateUserAction = TableInfo.read(_db, "pulsate_user_action");
        if (!_infoPulsateUserAction.equals(_existingPulsateUserAction)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_user_action(com.obvora.internal.data.room.user.models.PulsateUserActionDBO).\n"
                  + " Expected:\n" + _infoPulsateUserAction + "\n"
                  + " Found:\n" + _existingPulsateUserAction);
        }
        // 16 expected columns with alias as the key; none has a default value.
        final HashMap<String, TableInfo.Column> _columnsPulsateUserData = new HashMap<String, TableInfo.Column>(16);
        _columnsPulsateUserData.put("alias", new TableInfo.Column("alias", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("age", new TableInfo.Column("age", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("privacy", new TableInfo.Column("privacy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isAuthorized", new TableInfo.Column("isAuthorized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isLocationEnabled", new TableInfo.Column("isLocationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isGeofenceEnabled", new TableInfo.Column("isGeofenceEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isBeaconEnabled", new TableInfo.Column("isBeaconEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("sendLocationWithBeacons", new TableInfo.Column("sendLocationWithBeacons", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isInAppEnabled", new TableInfo.Column("isInAppEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserData.put("isPushEnabled", new TableInfo.Column("isPushEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateUserData = new TableInfo("pulsate_user_data", _columnsPulsateUserData, _foreignKeysPulsateUserData, _indicesPulsateUserData);
        final TableInfo _existingPulsateUserData = TableInfo.read(_db, "pulsate_user_data");
        if (!_infoPulsateUserData.equals(_existingPulsateUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_user_data(com.obvora.internal.data.room.user.models.PulsateUserDataDBO).\n"
                  + " Expected:\n" + _infoPulsateUserData + "\n"
                  + " Found:\n" + _existingPulsateUserData);
        }
        final HashMap<String, TableInfo.Column> _columnsPulsateUserUpdate = new HashMap<String, TableInfo.Column>(5);
        // key is the only primary-key column, and occuredAt below keeps its spelling from the
        // CREATE statement.
        _columnsPulsateUserUpdate.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserUpdate.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserUpdate.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserUpdate.put("valueType", new TableInfo.Column("valueType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateUserUpdate.put("occuredAt", new TableInfo.Column("occuredAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateUserUpdate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateUserUpdate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateUserUpdate = new TableInfo("pulsate_user_update", _columnsPulsateUserUpdate, _foreignKeysPulsateUserUpdate, _indicesPulsateUserUpdate);
        final TableInfo _existingPulsateUserUpdate = TableInfo.read(_db, "pulsate_user_update");
        if (!_infoPulsateUserUpdate.equals(_existingPulsateUserUpdate)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_user_update(com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO).\n"
                  + " Expected:\n" + _infoPulsateUserUpdate + "\n"
                  + " Found:\n" + _existingPulsateUserUpdate);
        }
        // uid is a nullable key; startAt and endAt are INTEGER and timeSpent is REAL.
        final HashMap<String, TableInfo.Column> _columnsPulsateScreenRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsPulsateScreenRecord.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateScreenRecord.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateScreenRecord.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateScreenRecord.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateScreenRecord.put("timeSpent", new TableInfo.Column("timeSpent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateScreenRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateScreenRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateScreenRecord = new TableInfo("pulsate_screen_record", _columnsPulsateScreenRecord, _foreignKeysPulsateScreenRecord, _indicesPulsateScreenRecord);
        final TableInfo _existingPulsateScreenRecord = TableInfo.read(_db, "pulsate_screen_record");
        if (!_infoPulsateScreenRecord.equals(_existingPulsateScreenRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_screen_record(com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO).\n"
                  + " Expected:\n" + _infoPulsateScreenRecord + "\n"
                  + " Found:\n" + _existingPulsateScreenRecord);
        }
        // Last table checked; timeMilis must match the CREATE statement's spelling.
        final HashMap<String, TableInfo.Column> _columnsPulsateNewRelic = new HashMap<String, TableInfo.Column>(5);
        _columnsPulsateNewRelic.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateNewRelic.put("timeMilis", new TableInfo.Column("timeMilis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateNewRelic.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateNewRelic.put("newRelicLog", new TableInfo.Column("newRelicLog", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPulsateNewRelic.put("newRelicLogType", new TableInfo.Column("newRelicLogType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPulsateNewRelic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPulsateNewRelic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPulsateNewRelic = new TableInfo("pulsate_new_relic", _columnsPulsateNewRelic, _foreignKeysPulsateNewRelic, _indicesPulsateNewRelic);
        final TableInfo _existingPulsateNewRelic = TableInfo.read(_db, "pulsate_new_relic");
        if (!_infoPulsateNewRelic.equals(_existingPulsateNewRelic)) {
          return new RoomOpenHelper.ValidationResult(false, "pulsate_new_relic(com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO).\n"
                  + " Expected:\n" + _infoPulsateNewRelic + "\n"
                  + " Found:\n" + _existingPulsateNewRelic);
        }
        // Reached only when all 22 tables matched. A valid result lets Room store the identity
        // hash and finish opening.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "df40042b021a88d2727ff6202ef64068", "5696fb01fa1bbdc6ebfcd1055a27e097");
    // Packs the context, the database name from Room's configuration and RoomOpenHelper as the
    // callback. For SupportSQLiteOpenHelper, a null name means an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory comes from Room's configuration, so the SQLite implementation is chosen there.
    // The returned helper has not opened the file yet; that happens on the first
    // getWritableDatabase or getReadableDatabase.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Returns the six single-step auto migrations from 8 to 9 through 13 to 14, which Room chains
  // into a path. For example, a file at version 10 runs 10 to 11, 11 to 12, 12 to 13 and 13 to 14
  // in that order before onValidateSchema checks the result. The specs map is not read here.
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new PulsateAppDatabase_AutoMigration_8_9_Impl(),
        new PulsateAppDatabase_AutoMigration_9_10_Impl(),
        new PulsateAppDatabase_AutoMigration_10_11_Impl(),
        new PulsateAppDatabase_AutoMigration_11_12_Impl(),
        new PulsateAppDatabase_AutoMigration_12_13_Impl(),
        new PulsateAppDatabase_AutoMigration_13_14_Impl());
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty set: no auto migration here needs an AutoMigrationSpec, and getAutoMigrations builds
    // each one without arguments.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each of the 14 DAO interfaces to the type converter classes its implementation reports
    // as required. Room checks these against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PulsateInboxDao.class, PulsateInboxDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateBeaconDao.class, PulsateBeaconDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateGeofenceDao.class, PulsateGeofenceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsatePolygonDao.class, PulsatePolygonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateLocationDao.class, PulsateLocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateSettingsDao.class, PulsateSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateUserDao.class, PulsateUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateLogsDao.class, PulsateLogsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateGeofenceLogsDao.class, PulsateGeofenceLogsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateBeaconLogsDao.class, PulsateBeaconLogsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateJobLogsDao.class, PulsateJobLogsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateAnalyticsDao.class, PulsateAnalyticsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateNewRelicDao.class, PulsateNewRelicDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PulsateFeedDao.class, PulsateFeedDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation. The volatile read returns an existing DAO without locking;
  // otherwise the second null check under the lock stops two racing threads from each building
  // one. For example, if threads A and B both see null, A takes the lock and creates the DAO, and
  // B then finds it set and returns A's instance.
  @Override
  public PulsateAnalyticsDao pulsateAnalyticsDao() {
    if (_pulsateAnalyticsDao != null) {
      return _pulsateAnalyticsDao;
    } else {
      // The lock is this database object, shared by all 14 getters, so first calls for different
      // DAOs wait on one another; once a field is set, its getter skips the lock.
      synchronized(this) {
        if(_pulsateAnalyticsDao == null) {
          _pulsateAnalyticsDao = new PulsateAnalyticsDao_Impl(this);
        }
        // Returning inside the lock hands back the value this block published, whichever thread
        // created it.
        return _pulsateAnalyticsDao;
      }
    }
  }

  // Gives the single PulsateBeaconDao_Impl for this database, created on first request with this
  // database object and reused on every later call.
  @Override
  public PulsateBeaconDao pulsateBeaconDao() {
    if (_pulsateBeaconDao != null) {
      return _pulsateBeaconDao;
    } else {
      synchronized(this) {
        if(_pulsateBeaconDao == null) {
          _pulsateBeaconDao = new PulsateBeaconDao_Impl(this);
        }
        return _pulsateBeaconDao;
      }
    }
  }

  // Beacon log DAO, created once with the same double-checked lock as the other getters.
  @Override
  public PulsateBeaconLogsDao pulsateBeaconLogsDao() {
    if (_pulsateBeaconLogsDao != null) {
      return _pulsateBeaconLogsDao;
    } else {
      synchronized(this) {
        if(_pulsateBeaconLogsDao == null) {
          _pulsateBeaconLogsDao = new PulsateBeaconLogsDao_Impl(this);
        }
        return _pulsateBeaconLogsDao;
      }
    }
  }

  // The feed DAO is built lazily like the others; repeated calls return the same instance.
  @Override
  public PulsateFeedDao pulsateFeedDao() {
    if (_pulsateFeedDao != null) {
      return _pulsateFeedDao;
    } else {
      synchronized(this) {
        if(_pulsateFeedDao == null) {
          _pulsateFeedDao = new PulsateFeedDao_Impl(this);
        }
        return _pulsateFeedDao;
      }
    }
  }

  // Lazily creates and caches the geofence DAO, passing this database to its constructor.
  @Override
  public PulsateGeofenceDao pulsateGeofenceDao() {
    if (_pulsateGeofenceDao != null) {
      return _pulsateGeofenceDao;
    } else {
      synchronized(this) {
        if(_pulsateGeofenceDao == null) {
          _pulsateGeofenceDao = new PulsateGeofenceDao_Impl(this);
        }
        return _pulsateGeofenceDao;
      }
    }
  }

  // The geofence log DAO follows the same lazy, locked creation; callers may keep the returned
  // reference.
  @Override
  public PulsateGeofenceLogsDao pulsateGeofenceLogsDao() {
    if (_pulsateGeofenceLogsDao != null) {
      return _pulsateGeofenceLogsDao;
    } else {
      synchronized(this) {
        if(_pulsateGeofenceLogsDao == null) {
          _pulsateGeofenceLogsDao = new PulsateGeofenceLogsDao_Impl(this);
        }
        return _pulsateGeofenceLogsDao;
      }
    }
  }

  // Inbox DAO, created on first call under the shared lock and cached in its volatile field.
  @Override
  public PulsateInboxDao pulsateInboxDao() {
    if (_pulsateInboxDao != null) {
      return _pulsateInboxDao;
    } else {
      synchronized(this) {
        if(_pulsateInboxDao == null) {
          _pulsateInboxDao = new PulsateInboxDao_Impl(this);
        }
        return _pulsateInboxDao;
      }
    }
  }

  // The job log DAO is built once and then returned from the unlocked fast path.
  @Override
  public PulsateJobLogsDao pulsateJobLogsDao() {
    if (_pulsateJobLogsDao != null) {
      return _pulsateJobLogsDao;
    } else {
      synchronized(this) {
        if(_pulsateJobLogsDao == null) {
          _pulsateJobLogsDao = new PulsateJobLogsDao_Impl(this);
        }
        return _pulsateJobLogsDao;
      }
    }
  }

  // Location DAO, lazily created with this database and then reused.
  @Override
  public PulsateLocationDao pulsateLocationDao() {
    if (_pulsateLocationDao != null) {
      return _pulsateLocationDao;
    } else {
      synchronized(this) {
        if(_pulsateLocationDao == null) {
          _pulsateLocationDao = new PulsateLocationDao_Impl(this);
        }
        return _pulsateLocationDao;
      }
    }
  }

  // The general log DAO follows the same double-checked pattern as every other getter here.
  @Override
  public PulsateLogsDao pulsateLogsDao() {
    if (_pulsateLogsDao != null) {
      return _pulsateLogsDao;
    } else {
      synchronized(this) {
        if(_pulsateLogsDao == null) {
          _pulsateLogsDao = new PulsateLogsDao_Impl(this);
        }
        return _pulsateLogsDao;
      }
    }
  }

  // Lazily creates the PulsateNewRelicDao_Impl; after the first call the volatile field holds it.
  @Override
  public PulsateNewRelicDao pulsateNewRelicDao() {
    if (_pulsateNewRelicDao != null) {
      return _pulsateNewRelicDao;
    } else {
      synchronized(this) {
        if(_pulsateNewRelicDao == null) {
          _pulsateNewRelicDao = new PulsateNewRelicDao_Impl(this);
        }
        return _pulsateNewRelicDao;
      }
    }
  }

  // Polygon DAO, created under the shared lock only when the field is still null.
  @Override
  public PulsatePolygonDao pulsatePolygonDao() {
    if (_pulsatePolygonDao != null) {
      return _pulsatePolygonDao;
    } else {
      synchronized(this) {
        if(_pulsatePolygonDao == null) {
          _pulsatePolygonDao = new PulsatePolygonDao_Impl(this);
        }
        return _pulsatePolygonDao;
      }
    }
  }

  // The settings DAO is created once for this database and reused for later reads and writes.
  @Override
  public PulsateSettingsDao pulsateSettingsDao() {
    if (_pulsateSettingsDao != null) {
      return _pulsateSettingsDao;
    } else {
      synchronized(this) {
        if(_pulsateSettingsDao == null) {
          _pulsateSettingsDao = new PulsateSettingsDao_Impl(this);
        }
        return _pulsateSettingsDao;
      }
    }
  }

  // Last getter: the user DAO is created lazily with this database and cached like the other 13.
  @Override
  public PulsateUserDao pulsateUserDao() {
    if (_pulsateUserDao != null) {
      return _pulsateUserDao;
    } else {
      synchronized(this) {
        if(_pulsateUserDao == null) {
          _pulsateUserDao = new PulsateUserDao_Impl(this);
        }
        return _pulsateUserDao;
      }
    }
  }
}
