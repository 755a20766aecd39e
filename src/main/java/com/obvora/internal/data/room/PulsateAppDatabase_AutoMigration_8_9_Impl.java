/*
 * Moves the schema from version 8 to 9 by rebuilding eight tables one after another: polygon
 * geofences, logs, settings, current user, user actions, user data, user updates and screen
 * records. Each rebuild runs four steps. It creates a _new_ copy with the target column
 * definitions, copies every row across with the columns named explicitly, drops the old table and
 * renames the copy into place. Within a table those steps must stay in this order, because the
 * copy reads the old table before it is dropped and the rename needs the old name to be free.
 */
package com.obvora.internal.data.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

class PulsateAppDatabase_AutoMigration_8_9_Impl extends Migration {
  public PulsateAppDatabase_AutoMigration_8_9_Impl() {
    super(8, 9);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    // SQLite's ALTER TABLE cannot change an existing column's constraints or key, so a table whose
    // definitions change has to be recreated; here uid is declared NOT NULL together with
    // AUTOINCREMENT.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_pulsate_polygon_geofence` (`polygonJSON` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // Columns are listed by name on both sides, so the copy does not depend on the old table's
    // column order, and any old column not listed is lost when the old table is dropped.
    database.execSQL("INSERT INTO `_new_pulsate_polygon_geofence` (`polygonJSON`,`uid`) SELECT `polygonJSON`,`uid` FROM `pulsate_polygon_geofence`");
    // The drop has to come before the rename, since the copy cannot take the name
    // pulsate_polygon_geofence while the old table still holds it.
    database.execSQL("DROP TABLE `pulsate_polygon_geofence`");
    database.execSQL("ALTER TABLE `_new_pulsate_polygon_geofence` RENAME TO `pulsate_polygon_geofence`");
    // In this log table uid is a nullable INTEGER PRIMARY KEY, so SQLite still assigns a row id
    // when a row is inserted without one.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_pulsate_logs` (`tag` TEXT NOT NULL, `message` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER NOT NULL)");
    // Rows keep their old uid values, and AUTOINCREMENT then continues numbering after the highest
    // copied id.
    database.execSQL("INSERT INTO `_new_pulsate_logs` (`tag`,`message`,`uid`,`time`) SELECT `tag`,`message`,`uid`,`time` FROM `pulsate_logs`");
    database.execSQL("DROP TABLE `pulsate_logs`");
    database.execSQL("ALTER TABLE `_new_pulsate_logs` RENAME TO `pulsate_logs`");
    // The settings copy has sixteen columns, all NOT NULL, so if an old row holds NULL in any of
    // them the INSERT below fails with a constraint error and the migration stops.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_pulsate_settings` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT NOT NULL, `fcmToken` TEXT NOT NULL, `appId` TEXT NOT NULL, `apiKey` TEXT NOT NULL, `sessionStart` INTEGER NOT NULL, `lastSessionStartMillis` INTEGER NOT NULL, `inAppDuration` INTEGER NOT NULL, `isNewThreadBtnEnabled` INTEGER NOT NULL, `useInitialsForUserAvatar` INTEGER NOT NULL, `isInboxRightBtnEnabled` INTEGER NOT NULL, `isForegroundServiceEnabled` INTEGER NOT NULL, `isMicrofencingEnabled` INTEGER NOT NULL, `serverUrl` TEXT NOT NULL, `isFirstLocationPermissionAsk` INTEGER NOT NULL, `isTestMode` INTEGER NOT NULL)");
    database.execSQL("INSERT INTO `_new_pulsate_settings` (`uid`,`guid`,`fcmToken`,`appId`,`apiKey`,`sessionStart`,`lastSessionStartMillis`,`inAppDuration`,`isNewThreadBtnEnabled`,`useInitialsForUserAvatar`,`isInboxRightBtnEnabled`,`isForegroundServiceEnabled`,`isMicrofencingEnabled`,`serverUrl`,`isFirstLocationPermissionAsk`,`isTestMode`) SELECT `uid`,`guid`,`fcmToken`,`appId`,`apiKey`,`sessionStart`,`lastSessionStartMillis`,`inAppDuration`,`isNewThreadBtnEnabled`,`useInitialsForUserAvatar`,`isInboxRightBtnEnabled`,`isForegroundServiceEnabled`,`isMicrofencingEnabled`,`serverUrl`,`isFirstLocationPermissionAsk`,`isTestMode` FROM `pulsate_settings`");
    database.execSQL("DROP TABLE `pulsate_settings`");
    database.execSQL("ALTER TABLE `_new_pulsate_settings` RENAME TO `pulsate_settings`");
    // The current user table keeps only uid and a required alias.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_pulsate_current_user` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `alias` TEXT NOT NULL)");
    database.execSQL("INSERT INTO `_new_pulsate_current_user` (`uid`,`alias`) SELECT `uid`,`alias` FROM `pulsate_current_user`");
    database.execSQL("DROP TABLE `pulsate_current_user`");
    database.execSQL("ALTER TABLE `_new_pulsate_current_user` RENAME TO `pulsate_current_user`");
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_pulsate_user_action` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `guid` TEXT NOT NULL, `action` TEXT NOT NULL, `type` TEXT NOT NULL, `occurredAtList` TEXT NOT NULL)");
    database.execSQL("INSERT INTO `_new_pulsate_user_action` (`uid`,`guid`,`action`,`type`,`occurredAtList`) SELECT `uid`,`guid`,`action`,`type`,`occurredAtList` FROM `pulsate_user_action`");
    database.execSQL("DROP TABLE `pulsate_user_action`");
    database.execSQL("ALTER TABLE `_new_pulsate_user_action` RENAME TO `pulsate_user_action`");
    // User data is keyed by alias rather than by uid, so old rows sharing an alias would break the
    // copy on the primary key, and a NULL in any of the sixteen NOT NULL columns would do the
    // same.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_pulsate_user_data` (`alias` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `email` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `avatar` TEXT NOT NULL, `gender` TEXT NOT NULL, `age` TEXT NOT NULL, `privacy` INTEGER NOT NULL, `isAuthorized` INTEGER NOT NULL, `isLocationEnabled` INTEGER NOT NULL, `isGeofenceEnabled` INTEGER NOT NULL, `isBeaconEnabled` INTEGER NOT NULL, `sendLocationWithBeacons` INTEGER NOT NULL, `isInAppEnabled` INTEGER NOT NULL, `isPushEnabled` INTEGER NOT NULL, PRIMARY KEY(`alias`))");
    database.execSQL("INSERT INTO `_new_pulsate_user_data` (`alias`,`firstName`,`lastName`,`email`,`phoneNumber`,`avatar`,`gender`,`age`,`privacy`,`isAuthorized`,`isLocationEnabled`,`isGeofenceEnabled`,`isBeaconEnabled`,`sendLocationWithBeacons`,`isInAppEnabled`,`isPushEnabled`) SELECT `alias`,`firstName`,`lastName`,`email`,`phoneNumber`,`avatar`,`gender`,`age`,`privacy`,`isAuthorized`,`isLocationEnabled`,`isGeofenceEnabled`,`isBeaconEnabled`,`sendLocationWithBeacons`,`isInAppEnabled`,`isPushEnabled` FROM `pulsate_user_data`");
    database.execSQL("DROP TABLE `pulsate_user_data`");
    database.execSQL("ALTER TABLE `_new_pulsate_user_data` RENAME TO `pulsate_user_data`");
    // The key column is the primary key, and occuredAt is spelled the same way in the old and new
    // tables, so the SELECT can find it.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_pulsate_user_update` (`key` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `valueType` TEXT NOT NULL, `occuredAt` INTEGER NOT NULL, PRIMARY KEY(`key`))");
    database.execSQL("INSERT INTO `_new_pulsate_user_update` (`key`,`type`,`value`,`valueType`,`occuredAt`) SELECT `key`,`type`,`value`,`valueType`,`occuredAt` FROM `pulsate_user_update`");
    database.execSQL("DROP TABLE `pulsate_user_update`");
    database.execSQL("ALTER TABLE `_new_pulsate_user_update` RENAME TO `pulsate_user_update`");
    // timeSpent is REAL, the only floating-point column among the rebuilt tables, while startAt
    // and endAt stay INTEGER.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_pulsate_screen_record` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `startAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `timeSpent` REAL NOT NULL)");
    database.execSQL("INSERT INTO `_new_pulsate_screen_record` (`uid`,`name`,`startAt`,`endAt`,`timeSpent`) SELECT `uid`,`name`,`startAt`,`endAt`,`timeSpent` FROM `pulsate_screen_record`");
    database.execSQL("DROP TABLE `pulsate_screen_record`");
    // After this last rename all eight tables again have their original names, which the later
    // migrations rely on when they alter pulsate_logs and pulsate_settings.
    database.execSQL("ALTER TABLE `_new_pulsate_screen_record` RENAME TO `pulsate_screen_record`");
  }
}
