/*
 * Maps the four user tables to and from their row objects, and hands each query or write to
 * PulsateDaoCalls together with a prebuilt adapter or row reader. The constructor builds one
 * insert adapter per table, one update adapter for user data and two shared delete statements, and
 * the DAO methods reuse them on every call. User-data rows are bound by bindUserData for both
 * insert and update, and are read back by readUserData. createActiveUserData wraps the interface's
 * default body in a database transaction.
 */
package com.obvora.internal.data.room.user;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.PulsateAppDatabaseConverters;
import com.obvora.internal.data.room.PulsateDaoCalls;
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO;
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the pulsate_current_user, pulsate_user_action, pulsate_user_data and
 * pulsate_user_update tables; every method runs through PulsateDaoCalls and returns its result
 * via the continuation.
 */
public final class PulsateUserDao_Impl implements PulsateUserDao {
  /**
   * Database that owns every adapter and statement below and that each call runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PulsateCurrentUserDBO> __insertionAdapterOfPulsateCurrentUserDBO;

  private final EntityInsertionAdapter<PulsateUserActionDBO> __insertionAdapterOfPulsateUserActionDBO;

  private final EntityInsertionAdapter<PulsateUserDataDBO> __insertionAdapterOfPulsateUserDataDBO;

  private final EntityInsertionAdapter<PulsateUserUpdateDBO> __insertionAdapterOfPulsateUserUpdateDBO;

  private final EntityDeletionOrUpdateAdapter<PulsateUserDataDBO> __updateAdapterOfPulsateUserDataDBO;

  /**
   * Built once here and reused by every deleteAllUserActions call instead of a new statement per
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUserActions;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUserUpdates;

  /**
   * Each adapter supplies only its SQL and its binding; positions are 1-based and must follow the
   * column order of its query, for example uid at 1 and alias at 2 for the current-user row.
   */
  public PulsateUserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The active alias is a single pointer row, so storing it again replaces the row with uid 1.
    this.__insertionAdapterOfPulsateCurrentUserDBO = new EntityInsertionAdapter<PulsateCurrentUserDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_current_user` (`uid`,`alias`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PulsateCurrentUserDBO entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getAlias());
      }
    };
    // An action read back with its uid replaces its own row; a new one (null uid) gets a new key.
    this.__insertionAdapterOfPulsateUserActionDBO = new EntityInsertionAdapter<PulsateUserActionDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_user_action` (`uid`,`guid`,`action`,`type`,`occurredAtList`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PulsateUserActionDBO entity) {
        // bindLong takes a primitive, so a boxed null uid has to be bound as NULL on its own
        // branch instead of being unboxed.
        if (entity.getUid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getUid());
        }
        statement.bindString(2, entity.getGuid());
        statement.bindString(3, entity.getAction());
        statement.bindString(4, entity.getType());
        // The list is stored as one string through the converter, and readUserAction turns it back
        // with fromString, so both directions must agree on the same format.
        statement.bindString(5, PulsateAppDatabaseConverters.fromArrayList(entity.getOccurredAtList()));
      }
    };
    this.__insertionAdapterOfPulsateUserDataDBO = new EntityInsertionAdapter<PulsateUserDataDBO>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, inserting a second row for an alias that is already stored fails with a
        // constraint error, so existing rows change through updateUserData instead.
        return "INSERT OR ABORT INTO `pulsate_user_data` (`alias`,`firstName`,`lastName`,`email`,`phoneNumber`,`avatar`,`gender`,`age`,`privacy`,`isAuthorized`,`isLocationEnabled`,`isGeofenceEnabled`,`isBeaconEnabled`,`sendLocationWithBeacons`,`isInAppEnabled`,`isPushEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PulsateUserDataDBO entity) {
        // Shares its sixteen bindings with the update adapter, so the column lists of both queries
        // must stay in the same order.
        bindUserData(statement, entity);
      }
    };
    this.__insertionAdapterOfPulsateUserUpdateDBO = new EntityInsertionAdapter<PulsateUserUpdateDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `pulsate_user_update` (`key`,`type`,`value`,`valueType`,`occuredAt`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PulsateUserUpdateDBO entity) {
        statement.bindString(1, entity.getKey());
        statement.bindString(2, entity.getType());
        statement.bindString(3, entity.getValue());
        statement.bindString(4, entity.getValueType());
        // Bound as an integer and read back with getLong in readUserUpdate.
        statement.bindLong(5, entity.getOccuredAt());
      }
    };
    // The update matches on the alias primary key, which is bound last after the sixteen columns.
    this.__updateAdapterOfPulsateUserDataDBO = new EntityDeletionOrUpdateAdapter<PulsateUserDataDBO>(__db) {
      @Override
      public String createQuery() {
        // Position 1 sets alias and position 17 matches it, both with the same value, so an update
        // never renames a row; a DBO whose alias has no row updates nothing.
        return "UPDATE OR ABORT `pulsate_user_data` SET `alias` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`phoneNumber` = ?,`avatar` = ?,`gender` = ?,`age` = ?,`privacy` = ?,`isAuthorized` = ?,`isLocationEnabled` = ?,`isGeofenceEnabled` = ?,`isBeaconEnabled` = ?,`sendLocationWithBeacons` = ?,`isInAppEnabled` = ?,`isPushEnabled` = ? WHERE `alias` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PulsateUserDataDBO entity) {
        bindUserData(statement, entity);
        statement.bindString(17, entity.getAlias());
      }
    };
    this.__preparedStmtOfDeleteAllUserActions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pulsate_user_action";
      }
    };
    this.__preparedStmtOfDeleteAllUserUpdates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pulsate_user_update";
      }
    };
  }

  /**
   * Binds positions 1 to 16 in the column order that both user-data queries share. Each boolean
   * becomes 1 or 0, and readUserData turns it back with != 0: true is stored as 1, and 1 != 0
   * reads it back as true.
   */
  private static void bindUserData(final SupportSQLiteStatement statement, final PulsateUserDataDBO entity) {
    statement.bindString(1, entity.getAlias());
    statement.bindString(2, entity.getFirstName());
    statement.bindString(3, entity.getLastName());
    statement.bindString(4, entity.getEmail());
    statement.bindString(5, entity.getPhoneNumber());
    statement.bindString(6, entity.getAvatar());
    statement.bindString(7, entity.getGender());
    statement.bindString(8, entity.getAge());
    statement.bindLong(9, entity.getPrivacy() ? 1 : 0);
    statement.bindLong(10, entity.isAuthorized() ? 1 : 0);
    statement.bindLong(11, entity.isLocationEnabled() ? 1 : 0);
    statement.bindLong(12, entity.isGeofenceEnabled() ? 1 : 0);
    statement.bindLong(13, entity.isBeaconEnabled() ? 1 : 0);
    statement.bindLong(14, entity.getSendLocationWithBeacons() ? 1 : 0);
    statement.bindLong(15, entity.isInAppEnabled() ? 1 : 0);
    statement.bindLong(16, entity.isPushEnabled() ? 1 : 0);
  }

  /**
   * Reads the pulsate_user_data row under the cursor, by column name. Also used by the new relic
   * DAO, which reads the same table.
   */
  public static PulsateUserDataDBO readUserData(final Cursor cursor) {
    // The index of each column is looked up on every call, so the column order of SELECT * does
    // not matter, and a column missing from the cursor throws instead of reading a wrong index.
    return new PulsateUserDataDBO(
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "alias")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "firstName")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "lastName")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "email")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "avatar")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "gender")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "age")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "privacy")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isAuthorized")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isLocationEnabled")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isGeofenceEnabled")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isBeaconEnabled")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sendLocationWithBeacons")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isInAppEnabled")) != 0,
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isPushEnabled")) != 0);
  }

  /**
   * Reads the pulsate_current_user row under the cursor; also used by the new relic DAO.
   */
  public static PulsateCurrentUserDBO readCurrentUser(final Cursor cursor) {
    return new PulsateCurrentUserDBO(
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "uid")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "alias")));
  }

  private static PulsateUserActionDBO readUserAction(final Cursor cursor) {
    // The uid index is looked up once because it is needed twice: isNull is checked first, so a
    // NULL key becomes null rather than whatever getLong gives for NULL.
    final int _uid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    return new PulsateUserActionDBO(
        cursor.isNull(_uid) ? null : cursor.getLong(_uid),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "guid")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "action")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "type")),
        PulsateAppDatabaseConverters.fromString(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "occurredAtList"))));
  }

  /**
   * Counterpart of the update insertion adapter: reads back the five columns it writes, with
   * occuredAt as a long.
   */
  private static PulsateUserUpdateDBO readUserUpdate(final Cursor cursor) {
    return new PulsateUserUpdateDBO(
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "key")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "type")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "value")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "valueType")),
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "occuredAt")));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getActiveUserAlias(final Continuation<? super PulsateCurrentUserDBO> $completion) {
    // The uid is written into the SQL, so the query is acquired with zero bind arguments;
    // readCurrentUser maps the row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_current_user WHERE uid = '1'", 0);
    return PulsateDaoCalls.queryOne(__db, _statement, PulsateUserDao_Impl::readCurrentUser, $completion);
  }

  @Override
  public Object insertCurrentUser(final PulsateCurrentUserDBO pulsateCurrentUserDBO,
      final Continuation<? super Unit> $completion) {
    return PulsateDaoCalls.insert(__db, __insertionAdapterOfPulsateCurrentUserDBO, pulsateCurrentUserDBO, $completion);
  }

  @Override
  public Object getUserActions(final Continuation<? super List<PulsateUserActionDBO>> $completion) {
    // Reads every stored action with no filter or ordering, mapping each row through
    // readUserAction.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_user_action", 0);
    return PulsateDaoCalls.queryAll(__db, _statement, PulsateUserDao_Impl::readUserAction, $completion);
  }

  @Override
  public Object deleteAllUserActions(final Continuation<? super Unit> $completion) {
    // Clears every action row through the shared DELETE statement.
    return PulsateDaoCalls.execute(__db, __preparedStmtOfDeleteAllUserActions, null, $completion);
  }

  @Override
  public Object getUserAction(final String guid, final String action, final String type,
      final Continuation<? super PulsateUserActionDBO> $completion) {
    // The values are bound in WHERE order, guid at 1, action at 2 and type at 3, and the count of
    // 3 passed to acquire must match them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_user_action WHERE guid = ? AND action = ? AND type = ?", 3);
    _statement.bindString(1, guid);
    _statement.bindString(2, action);
    _statement.bindString(3, type);
    return PulsateDaoCalls.queryOne(__db, _statement, PulsateUserDao_Impl::readUserAction, $completion);
  }

  @Override
  public Object insertUserAction(final PulsateUserActionDBO pulsateUserActionDBO,
      final Continuation<? super Unit> $completion) {
    return PulsateDaoCalls.insert(__db, __insertionAdapterOfPulsateUserActionDBO, pulsateUserActionDBO, $completion);
  }

  @Override
  public Object getUserDataForAlias(final String alias,
      final Continuation<? super PulsateUserDataDBO> $completion) {
    // Looks up the data row by alias, the same column the update adapter matches on.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_user_data WHERE alias = ?", 1);
    _statement.bindString(1, alias);
    return PulsateDaoCalls.queryOne(__db, _statement, PulsateUserDao_Impl::readUserData, $completion);
  }

  @Override
  public Object updateUserData(final PulsateUserDataDBO pulsateUserDataDBO,
      final Continuation<? super Unit> $completion) {
    // Changes only the row holding the DBO's alias; insertUserData must have created that row
    // first, or nothing changes.
    return PulsateDaoCalls.update(__db, __updateAdapterOfPulsateUserDataDBO, pulsateUserDataDBO, $completion);
  }

  @Override
  public Object insertUserData(final PulsateUserDataDBO pulsateUserDataDBO,
      final Continuation<? super Unit> $completion) {
    // Goes through the OR ABORT insert, so it is meant for an alias that has no data row yet.
    return PulsateDaoCalls.insert(__db, __insertionAdapterOfPulsateUserDataDBO, pulsateUserDataDBO, $completion);
  }

  /**
   * Runs the interface's own body (read the alias, insert its default data) in one transaction.
   */
  @Override
  public Object createActiveUserData(final Continuation<? super PulsateUserDataDBO> $completion) {
    // The lambda calls the interface's default through PulsateUserDao.super, so the transaction
    // wraps that body; calling createActiveUserData here instead would re-enter this override
    // without end.
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> PulsateUserDao.super.createActiveUserData(__cont), $completion);
  }

  @Override
  public Object getUserUpdates(final Continuation<? super List<PulsateUserUpdateDBO>> $completion) {
    // Reads every queued update, unfiltered and unordered, mapping each row through
    // readUserUpdate.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_user_update", 0);
    return PulsateDaoCalls.queryAll(__db, _statement, PulsateUserDao_Impl::readUserUpdate, $completion);
  }

  @Override
  public Object deleteAllUserUpdates(final Continuation<? super Unit> $completion) {
    // Clears the update table through its shared DELETE statement.
    return PulsateDaoCalls.execute(__db, __preparedStmtOfDeleteAllUserUpdates, null, $completion);
  }

  @Override
  public Object insertUserUpdate(final PulsateUserUpdateDBO pulsateUserUpdateDBO,
      final Continuation<? super Unit> $completion) {
    return PulsateDaoCalls.insert(__db, __insertionAdapterOfPulsateUserUpdateDBO, pulsateUserUpdateDBO, $completion);
  }
}
