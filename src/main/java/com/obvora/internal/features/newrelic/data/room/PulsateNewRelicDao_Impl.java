/*
 * Maps the pulsate_new_relic table to PulsateNewRelicDBO rows and back, and also reads the
 * single-row settings and current user tables and the user data for one alias. Each read builds a
 * RoomSQLiteQuery, binds its arguments and passes it with a row-reading function to
 * PulsateDaoCalls. Each write passes the insertion adapter or one of three shared delete
 * statements, all built once in the constructor and reused. The row readers look columns up by
 * name, so they do not depend on the column order that SELECT * returns.
 */
package com.obvora.internal.features.newrelic.data.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.PulsateDaoCalls;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.data.room.user.PulsateUserDao_Impl;
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the queued log rows of pulsate_new_relic, which also reads the settings, current
 * user and user data tables; every method runs through PulsateDaoCalls.
 */
public final class PulsateNewRelicDao_Impl implements PulsateNewRelicDao {
  /**
   * The database every call runs against; the adapter and the shared statements below are tied to
   * it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PulsateNewRelicDBO> __insertionAdapterOfPulsateNewRelicDBO;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNewRelicWithUid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNewRelicWithType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNewRelic;

  /**
   * Builds the insertion adapter and the three delete statements once. SharedSQLiteStatement
   * reuses its compiled statement, so repeated deletes do not recompile the SQL.
   */
  public PulsateNewRelicDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsateNewRelicDBO = new EntityInsertionAdapter<PulsateNewRelicDBO>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a row whose uid already exists overwrites that row instead of
        // failing. For example, inserting uid 7 twice leaves one row holding the second set of
        // values.
        return "INSERT OR REPLACE INTO `pulsate_new_relic` (`uid`,`timeMilis`,`date`,`newRelicLog`,`newRelicLogType`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PulsateNewRelicDBO entity) {
        // A null uid binds NULL, so SQLite assigns the next key and no row is replaced.
        if (entity.getUid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getUid());
        }
        // Bind indices follow the column list of the INSERT above, starting at 1 for uid.
        statement.bindLong(2, entity.getTimeMilis());
        statement.bindString(3, entity.getDate());
        statement.bindString(4, entity.getNewRelicLog());
        statement.bindString(5, entity.getNewRelicLogType());
      }
    };
    this.__preparedStmtOfDeleteNewRelicWithUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pulsate_new_relic WHERE uid = ?";
      }
    };
    this.__preparedStmtOfDeleteNewRelicWithType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pulsate_new_relic WHERE newRelicLogType = ?";
      }
    };
    this.__preparedStmtOfDeleteAllNewRelic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows whose type is 'beacon' are kept. With 'beacon', 'crash' and 'log' rows queued, only
        // the 'beacon' rows remain afterwards.
        return "DELETE FROM pulsate_new_relic WHERE newRelicLogType != 'beacon'";
      }
    };
  }

  /**
   * No column of these entities needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Builds a settings object from the cursor's current row without moving the cursor. Integer flag
   * columns become true for any non-zero value, and a column name that is not in the result
   * throws.
   */
  private static PulsateSettingsDBO readSettings(final Cursor cursor) {
    return new PulsateSettingsDBO(
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "uid")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "guid")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "fcmToken")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "appId")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "apiKey")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sessionStart")) != 0,
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "lastSessionStartMillis")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "inAppDuration")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isNewThreadBtnEnabled")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "useInitialsForUserAvatar")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isInboxRightBtnEnabled")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isForegroundServiceEnabled")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "shouldVacuumDB")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isMicrofencingEnabled")) != 0,
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "serverUrl")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isFirstLocationPermissionAsk")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isTestMode")) != 0);
  }

  /**
   * The uid is checked with isNull first because getLong returns 0 for NULL, which would turn an
   * unset key into 0.
   */
  private static PulsateNewRelicDBO readNewRelic(final Cursor cursor) {
    final int _uid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    return new PulsateNewRelicDBO(
        cursor.isNull(_uid) ? null : cursor.getLong(_uid),
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timeMilis")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "date")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "newRelicLog")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "newRelicLogType")));
  }

  /**
   * LIMIT 1 with no ORDER BY, so if several settings rows exist, which one is returned is not
   * fixed.
   */
  @Override
  public Object getPulsateSettings(final Continuation<? super PulsateSettingsDBO> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_settings LIMIT 1", 0);
    return PulsateDaoCalls.queryOne(__db, _statement, PulsateNewRelicDao_Impl::readSettings, $completion);
  }

  /**
   * Returns every queued row, 'beacon' rows included, in no set order because the query has no
   * ORDER BY.
   */
  @Override
  public Object getAllNewRelic(final Continuation<? super List<PulsateNewRelicDBO>> $completion) {
    return PulsateDaoCalls.queryAll(__db, RoomSQLiteQuery.acquire("SELECT * FROM pulsate_new_relic", 0),
        PulsateNewRelicDao_Impl::readNewRelic, $completion);
  }

  @Override
  public Object getAllNewRelicWithType(final String type,
      final Continuation<? super List<PulsateNewRelicDBO>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_new_relic WHERE newRelicLogType = ?", 1);
    // The single placeholder is bound here; the count of 1 given to acquire must equal the number
    // of ? in the SQL.
    _statement.bindString(1, type);
    return PulsateDaoCalls.queryAll(__db, _statement, PulsateNewRelicDao_Impl::readNewRelic, $completion);
  }

  @Override
  public Object getCurrentUser(final Continuation<? super PulsateCurrentUserDBO> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_current_user LIMIT 1", 0);
    // Uses the row reader of PulsateUserDao_Impl, so this DAO maps the current user the same way
    // the user DAO does.
    return PulsateDaoCalls.queryOne(__db, _statement, PulsateUserDao_Impl::readCurrentUser, $completion);
  }

  @Override
  public Object getUserDataForAlias(final String alias,
      final Continuation<? super PulsateUserDataDBO> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_user_data WHERE alias = ? LIMIT 1", 1);
    _statement.bindString(1, alias);
    // The alias is the only argument, and LIMIT 1 reads at most one matching row.
    return PulsateDaoCalls.queryOne(__db, _statement, PulsateUserDao_Impl::readUserData, $completion);
  }

  @Override
  public Object insertNewRelic(final PulsateNewRelicDBO pulsateCrashDBO,
      final Continuation<? super Unit> $completion) {
    // Goes through the REPLACE adapter: a row with a null uid is added as a new row, and one with
    // an existing uid overwrites that row.
    return PulsateDaoCalls.insert(__db, __insertionAdapterOfPulsateNewRelicDBO, pulsateCrashDBO, $completion);
  }

  @Override
  public Object deleteNewRelicWithUid(final long uid, final Continuation<? super Unit> $completion) {
    // The binder fills the shared statement's single placeholder with the uid just before the
    // statement runs.
    return PulsateDaoCalls.execute(__db, __preparedStmtOfDeleteNewRelicWithUid, stmt -> stmt.bindLong(1, uid), $completion);
  }

  @Override
  public Object deleteNewRelicWithType(final String type, final Continuation<? super Unit> $completion) {
    return PulsateDaoCalls.execute(__db, __preparedStmtOfDeleteNewRelicWithType, stmt -> stmt.bindString(1, type), $completion);
  }

  @Override
  public Object deleteAllNewRelic(final Continuation<? super Unit> $completion) {
    // The binder is null because this statement has no placeholders to fill.
    return PulsateDaoCalls.execute(__db, __preparedStmtOfDeleteAllNewRelic, null, $completion);
  }
}
