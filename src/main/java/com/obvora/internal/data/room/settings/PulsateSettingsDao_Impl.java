/*
 * Stores and reads SDK settings, an API-token blacklist and feature flags in SQLite through Room,
 * using one prepared SQL statement for each operation. The constructor builds five adapters that
 * turn an entity into bound statement arguments. The DAO methods wrap each adapter call in a
 * transaction on the shared RoomDatabase. Settings insert, blacklist insert and blacklist delete
 * block on the caller's thread; the settings update and the feature-flag insert run as suspending
 * calls through CoroutinesRoom; settings are read through an RxJava Single. Booleans are written
 * as 0 or 1 and read back as true for any nonzero value.
 */
package com.obvora.internal.data.room.settings;

import androidx.room.util.DBUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO;
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;

import kotlin.Unit;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.rxjava3.core.Single;

import androidx.room.rxjava3.RxRoom;

public final class PulsateSettingsDao_Impl implements PulsateSettingsDao {
  /**
   * Every adapter and query below runs against this database, and every transaction begins and
   * ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes the full settings row. Because the statement is INSERT OR REPLACE, a row that clashes
   * on a primary or unique key is replaced instead of raising an error.
   */
  private final EntityInsertionAdapter<PulsateSettingsDBO> __insertionAdapterOfPulsateSettingsDBO;

  private final EntityInsertionAdapter<PulsateBlacklistDBO> __insertionAdapterOfPulsateBlacklistDBO;

  private final EntityInsertionAdapter<PulsateFeatureFlagsDBO> __insertionAdapterOfPulsateFeatureFlagsDBO;

  private final EntityDeletionOrUpdateAdapter<PulsateBlacklistDBO> __deletionAdapterOfPulsateBlacklistDBO;

  /**
   * The only adapter built from an UPDATE statement; only the suspending updateSettings uses it.
   */
  private final EntityDeletionOrUpdateAdapter<PulsateSettingsDBO> __updateAdapterOfPulsateSettingsDBO;

  /**
   * Each adapter holds the database so that it can compile its statement from createQuery when it
   * first writes.
   */
  public PulsateSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsateSettingsDBO = new EntityInsertionAdapter<PulsateSettingsDBO>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a uid of 0 to SQLite as NULL, so an entity whose uid is still 0 is
        // inserted without an explicit key. Any other uid is written as given and replaces the row
        // that already holds that key.
        return "INSERT OR REPLACE INTO `pulsate_settings` (`uid`,`guid`,`fcmToken`,`appId`,`apiKey`,`sessionStart`,`lastSessionStartMillis`,`inAppDuration`,`isNewThreadBtnEnabled`,`useInitialsForUserAvatar`,`isInboxRightBtnEnabled`,`isForegroundServiceEnabled`,`shouldVacuumDB`,`isMicrofencingEnabled`,`serverUrl`,`isFirstLocationPermissionAsk`,`isTestMode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateSettingsDBO value) {
        // Parameter positions 1 to 17 must follow the column order in the query above; shifting
        // one would write values into the wrong columns.
        stmt.bindLong(1, value.getUid());
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        if (value.getFcmToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFcmToken());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppId());
        }
        if (value.getApiKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApiKey());
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0, and the readers
        // below map them back.
        _tmp = value.getSessionStart() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getLastSessionStartMillis());
        stmt.bindLong(8, value.getInAppDuration());
        final int _tmp_1;
        _tmp_1 = value.isNewThreadBtnEnabled() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getUseInitialsForUserAvatar() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isInboxRightBtnEnabled() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isForegroundServiceEnabled() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getShouldVacuumDB() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isMicrofencingEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        // A null string is bound as SQL NULL explicitly, so the column stores NULL rather than
        // text.
        if (value.getServerUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getServerUrl());
        }
        final int _tmp_7;
        _tmp_7 = value.isFirstLocationPermissionAsk() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isTestMode() ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
      }
    };
    // Adds a token to the blacklist table; deleteBlacklist removes it again.
    this.__insertionAdapterOfPulsateBlacklistDBO = new EntityInsertionAdapter<PulsateBlacklistDBO>(__db) {
      @Override
      public String createQuery() {
        // Only the token is written. If it clashes with a key, the old row is replaced, so
        // inserting the same token twice raises no error.
        return "INSERT OR REPLACE INTO `pulsate_blacklist` (`apiAccessToken`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateBlacklistDBO value) {
        if (value.getApiAccessToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getApiAccessToken());
        }
      }
    };
    this.__insertionAdapterOfPulsateFeatureFlagsDBO = new EntityInsertionAdapter<PulsateFeatureFlagsDBO>(__db) {
      @Override
      public String createQuery() {
        // Follows the same nullif rule as the settings insert, so a uid of 0 goes in as NULL.
        // getPulsateFeatureFlags reads only uid 1, so a flags row saved under another uid is never
        // returned there.
        return "INSERT OR REPLACE INTO `pulsate_feature_flags` (`uid`,`updateBadgesRealTime`,`shouldVacuumDB`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateFeatureFlagsDBO value) {
        stmt.bindLong(1, value.getUid());
        final int _tmp;
        _tmp = value.getUpdateBadgesRealTime() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getShouldVacuumDB() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
      }
    };
    // Deletes by token value only; the other fields of the entity play no part.
    this.__deletionAdapterOfPulsateBlacklistDBO = new EntityDeletionOrUpdateAdapter<PulsateBlacklistDBO>(__db) {
      @Override
      public String createQuery() {
        // A null token binds NULL, and `= NULL` is never true in SQL, so a null token deletes
        // nothing.
        return "DELETE FROM `pulsate_blacklist` WHERE `apiAccessToken` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateBlacklistDBO value) {
        if (value.getApiAccessToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getApiAccessToken());
        }
      }
    };
    // Rewrites every settings column of the row that matches the entity's uid.
    this.__updateAdapterOfPulsateSettingsDBO = new EntityDeletionOrUpdateAdapter<PulsateSettingsDBO>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT undoes this statement and raises an error on a constraint violation. If
        // no row has the given uid, nothing changes and no error is raised.
        return "UPDATE OR ABORT `pulsate_settings` SET `uid` = ?,`guid` = ?,`fcmToken` = ?,`appId` = ?,`apiKey` = ?,`sessionStart` = ?,`lastSessionStartMillis` = ?,`inAppDuration` = ?,`isNewThreadBtnEnabled` = ?,`useInitialsForUserAvatar` = ?,`isInboxRightBtnEnabled` = ?,`isForegroundServiceEnabled` = ?,`shouldVacuumDB` = ?,`isMicrofencingEnabled` = ?,`serverUrl` = ?,`isFirstLocationPermissionAsk` = ?,`isTestMode` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateSettingsDBO value) {
        stmt.bindLong(1, value.getUid());
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        if (value.getFcmToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFcmToken());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppId());
        }
        if (value.getApiKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApiKey());
        }
        final int _tmp;
        _tmp = value.getSessionStart() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getLastSessionStartMillis());
        stmt.bindLong(8, value.getInAppDuration());
        final int _tmp_1;
        _tmp_1 = value.isNewThreadBtnEnabled() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getUseInitialsForUserAvatar() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isInboxRightBtnEnabled() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isForegroundServiceEnabled() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getShouldVacuumDB() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isMicrofencingEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        if (value.getServerUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getServerUrl());
        }
        final int _tmp_7;
        _tmp_7 = value.isFirstLocationPermissionAsk() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isTestMode() ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
        // Position 18 feeds the WHERE clause with the same uid as position 1, so the key is
        // rewritten to its own value and only that row is targeted.
        stmt.bindLong(18, value.getUid());
      }
    };
  }

  /**
   * Returns an empty list because every column maps straight to a primitive or a String, with no
   * type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSettings(final PulsateSettingsDBO pulsateSettingsDBO) {
    // Throws if the current thread is inside a suspending transaction opened by the coroutine
    // methods, which keeps these blocking writes out of it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateSettingsDBO.insert(pulsateSettingsDBO);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertBlacklist(final PulsateBlacklistDBO pulsateBlacklistDBO) {
    // Same blocking transaction pattern as insertSettings, applied to the blacklist table.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateBlacklistDBO.insert(pulsateBlacklistDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlacklist(final PulsateBlacklistDBO pulsateBlacklistDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for the given entity. A token with no matching row deletes nothing
      // and does not throw.
      __deletionAdapterOfPulsateBlacklistDBO.handle(pulsateBlacklistDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateSettings(final PulsateSettingsDBO pulsateSettings,
      final Continuation<? super Unit> $completion) {
    // The true flag makes CoroutinesRoom run the callable as a transactional write instead of on
    // the caller's thread, then resume $completion with Unit. An exception from the update reaches
    // the caller through $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPulsateSettingsDBO.handle(pulsateSettings);
          __db.setTransactionSuccessful();
          // Unit is returned only after the transaction is marked successful; the finally block
          // then commits it.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertFeatureFlags(final PulsateFeatureFlagsDBO pulsateFeatureFlags,
      final Continuation<? super Unit> $completion) {
    // Follows the same suspending write path as updateSettings, but uses INSERT OR REPLACE, so a
    // flags row with the same key is overwritten.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPulsateFeatureFlagsDBO.insert(pulsateFeatureFlags);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPulsateFeatureFlags(
      final Continuation<? super PulsateFeatureFlagsDBO> $completion) {
    // Reads only the row whose uid is 1; the query has no parameters, so acquire is called with 0
    // bind arguments.
    final String _sql = "SELECT `pulsate_feature_flags`.`uid` AS `uid`, `pulsate_feature_flags`.`updateBadgesRealTime` AS `updateBadgesRealTime`, `pulsate_feature_flags`.`shouldVacuumDB` AS `shouldVacuumDB` FROM pulsate_feature_flags WHERE uid = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets a cancelled coroutine abort the running query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs a plain read without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PulsateFeatureFlagsDBO>() {
      @Override
      public PulsateFeatureFlagsDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final PulsateFeatureFlagsDBO _result;
          // An empty table, or no row with uid 1, gives null rather than an error, so callers must
          // handle a null result.
          if (_cursor.moveToFirst()) {
            final long _tmpUid;
            _tmpUid = _cursor.getLong(0);
            final boolean _tmpUpdateBadgesRealTime;
            final int _tmp;
            _tmp = _cursor.getInt(1);
            // Any nonzero integer reads as true: a stored 1 or 2 both give true, and only 0 gives
            // false.
            _tmpUpdateBadgesRealTime = _tmp != 0;
            final boolean _tmpShouldVacuumDB;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(2);
            _tmpShouldVacuumDB = _tmp_1 != 0;
            _result = new PulsateFeatureFlagsDBO(_tmpUid,_tmpUpdateBadgesRealTime,_tmpShouldVacuumDB);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released right after its single run, because a suspending call
          // executes its query once.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Single<PulsateSettingsDBO> getSettings() {
    // The query has no WHERE or LIMIT, so if the table holds several rows, only the first row the
    // cursor returns is mapped.
    final String _sql = "SELECT `pulsate_settings`.`uid` AS `uid`, `pulsate_settings`.`guid` AS `guid`, `pulsate_settings`.`fcmToken` AS `fcmToken`, `pulsate_settings`.`appId` AS `appId`, `pulsate_settings`.`apiKey` AS `apiKey`, `pulsate_settings`.`sessionStart` AS `sessionStart`, `pulsate_settings`.`lastSessionStartMillis` AS `lastSessionStartMillis`, `pulsate_settings`.`inAppDuration` AS `inAppDuration`, `pulsate_settings`.`isNewThreadBtnEnabled` AS `isNewThreadBtnEnabled`, `pulsate_settings`.`useInitialsForUserAvatar` AS `useInitialsForUserAvatar`, `pulsate_settings`.`isInboxRightBtnEnabled` AS `isInboxRightBtnEnabled`, `pulsate_settings`.`isForegroundServiceEnabled` AS `isForegroundServiceEnabled`, `pulsate_settings`.`shouldVacuumDB` AS `shouldVacuumDB`, `pulsate_settings`.`isMicrofencingEnabled` AS `isMicrofencingEnabled`, `pulsate_settings`.`serverUrl` AS `serverUrl`, `pulsate_settings`.`isFirstLocationPermissionAsk` AS `isFirstLocationPermissionAsk`, `pulsate_settings`.`isTestMode` AS `isTestMode` FROM pulsate_settings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs on each subscription, not when getSettings is called, so a later subscriber
    // sees the table as it is at that time.
    return RxRoom.createSingle(new Callable<PulsateSettingsDBO>() {
      @Override
      public PulsateSettingsDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final PulsateSettingsDBO _result;
          if (_cursor.moveToFirst()) {
            final long _tmpUid;
            // Cursor indexes 0 to 16 follow the SELECT's column order, which matches the
            // constructor's argument order below.
            _tmpUid = _cursor.getLong(0);
            final String _tmpGuid;
            if (_cursor.isNull(1)) {
              _tmpGuid = null;
            } else {
              _tmpGuid = _cursor.getString(1);
            }
            final String _tmpFcmToken;
            if (_cursor.isNull(2)) {
              _tmpFcmToken = null;
            } else {
              _tmpFcmToken = _cursor.getString(2);
            }
            final String _tmpAppId;
            if (_cursor.isNull(3)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getString(3);
            }
            final String _tmpApiKey;
            if (_cursor.isNull(4)) {
              _tmpApiKey = null;
            } else {
              _tmpApiKey = _cursor.getString(4);
            }
            final boolean _tmpSessionStart;
            final int _tmp;
            _tmp = _cursor.getInt(5);
            _tmpSessionStart = _tmp != 0;
            final long _tmpLastSessionStartMillis;
            _tmpLastSessionStartMillis = _cursor.getLong(6);
            final int _tmpInAppDuration;
            _tmpInAppDuration = _cursor.getInt(7);
            final boolean _tmpIsNewThreadBtnEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(8);
            _tmpIsNewThreadBtnEnabled = _tmp_1 != 0;
            final boolean _tmpUseInitialsForUserAvatar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(9);
            _tmpUseInitialsForUserAvatar = _tmp_2 != 0;
            final boolean _tmpIsInboxRightBtnEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(10);
            _tmpIsInboxRightBtnEnabled = _tmp_3 != 0;
            final boolean _tmpIsForegroundServiceEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(11);
            _tmpIsForegroundServiceEnabled = _tmp_4 != 0;
            final boolean _tmpShouldVacuumDB;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(12);
            _tmpShouldVacuumDB = _tmp_5 != 0;
            final boolean _tmpIsMicrofencingEnabled;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(13);
            _tmpIsMicrofencingEnabled = _tmp_6 != 0;
            final String _tmpServerUrl;
            if (_cursor.isNull(14)) {
              _tmpServerUrl = null;
            } else {
              _tmpServerUrl = _cursor.getString(14);
            }
            final boolean _tmpIsFirstLocationPermissionAsk;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(15);
            _tmpIsFirstLocationPermissionAsk = _tmp_7 != 0;
            final boolean _tmpIsTestMode;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(16);
            _tmpIsTestMode = _tmp_8 != 0;
            _result = new PulsateSettingsDBO(_tmpUid,_tmpGuid,_tmpFcmToken,_tmpAppId,_tmpApiKey,_tmpSessionStart,_tmpLastSessionStartMillis,_tmpInAppDuration,_tmpIsNewThreadBtnEnabled,_tmpUseInitialsForUserAvatar,_tmpIsInboxRightBtnEnabled,_tmpIsForegroundServiceEnabled,_tmpShouldVacuumDB,_tmpIsMicrofencingEnabled,_tmpServerUrl,_tmpIsFirstLocationPermissionAsk,_tmpIsTestMode);
          } else {
            _result = null;
          }
          // An empty table makes the Single signal an error with EmptyResultSetException, because
          // an RxJava Single cannot emit null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays alive for later subscriptions.
          _cursor.close();
        }
      }

      // The statement is released only when this callable is garbage-collected, because the Single
      // may be subscribed many times and each run needs the statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
