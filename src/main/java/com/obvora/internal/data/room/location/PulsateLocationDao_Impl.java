/*
 * Stores and reads device locations in two SQLite tables through the Room library: a last-location
 * table looked up by a string uid, and a location-history table. Inserts run on the caller's
 * thread inside a transaction. Deleting the history is a suspending call that Room runs through
 * coroutines. Reads return RxJava Single values whose query runs only when subscribed. Each read
 * acquires its query object and binds its arguments when the method is called, and releases the
 * object when its callable is finalized, so the bound arguments live as long as the returned
 * Single.
 */
package com.obvora.internal.data.room.location;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO;
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.rxjava3.core.Single;

import androidx.room.rxjava3.RxRoom;

public final class PulsateLocationDao_Impl implements PulsateLocationDao {
  /**
   * Database shared by both adapters and the delete statement; each operation below opens its own
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so saving a row whose key conflicts with an existing row overwrites
   * that row instead of failing.
   */
  private final EntityInsertionAdapter<PulsateLastLocationDBO> __insertionAdapterOfPulsateLastLocationDBO;

  private final EntityInsertionAdapter<PulsateLocationHistoryDBO> __insertionAdapterOfPulsateLocationHistoryDBO;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLocationHistory;

  public PulsateLocationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsateLastLocationDBO = new EntityInsertionAdapter<PulsateLastLocationDBO>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_last_location` (`latitude`,`longitude`,`uid`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PulsateLastLocationDBO entity) {
        statement.bindDouble(1, entity.getLatitude());
        statement.bindDouble(2, entity.getLongitude());
        // A null uid is stored as SQL NULL, but getLastLocation filters with uid=?, so a row saved
        // with a null uid can never be read back by it.
        if (entity.getUid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUid());
        }
      }
    };
    // The history uid is a nullable Long here, unlike the String uid of the last-location table,
    // so it is bound with bindLong.
    this.__insertionAdapterOfPulsateLocationHistoryDBO = new EntityInsertionAdapter<PulsateLocationHistoryDBO>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_location_history` (`latitude`,`longitude`,`accuracy`,`timeMillis`,`logDate`,`uid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PulsateLocationHistoryDBO entity) {
        statement.bindDouble(1, entity.getLatitude());
        statement.bindDouble(2, entity.getLongitude());
        statement.bindDouble(3, entity.getAccuracy());
        statement.bindLong(4, entity.getTimeMillis());
        // Optional text and id fields are bound as NULL when absent, which keeps positions 1 to 6
        // aligned with the column list above.
        if (entity.getLogDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLogDate());
        }
        if (entity.getUid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getUid());
        }
      }
    };
    // One compiled DELETE with no WHERE clause, reused across calls; every acquire must be paired
    // with a release so the statement can be handed out again.
    this.__preparedStmtOfDeleteLocationHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_location_history";
        return _query;
      }
    };
  }

  @Override
  public void insertLastLocation(@NonNull final PulsateLastLocationDBO lastLocation) {
    // Rejects being called from inside a suspending Room transaction, where opening a blocking
    // transaction on this thread is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateLastLocationDBO.insert(lastLocation);
      // Success is marked only after the insert returns; if the insert throws, this is skipped and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLocationHistory(@NonNull final PulsateLocationHistoryDBO locationHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateLocationHistoryDBO.insert(locationHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteLocationHistory(Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable inside its transaction executor; the returned
    // Object follows the coroutine convention of either a suspension marker or the result.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationHistory.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends and even on failure, so the next delete can
          // acquire the statement again.
          __preparedStmtOfDeleteLocationHistory.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Single<PulsateLastLocationDBO> getLastLocation(@Nullable final String uid) {
    final String _sql = "SELECT * FROM pulsate_last_location WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null uid binds NULL, and uid=NULL is never true in SQL, so the Single then always fails
    // with EmptyResultSetException.
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    return RxRoom.createSingle(new Callable<PulsateLastLocationDBO>() {
      @Override
      @Nullable
      public PulsateLastLocationDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final PulsateLastLocationDBO _result;
          // Only the first matching row is read; any further rows with the same uid are ignored.
          if (_cursor.moveToFirst()) {
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result = new PulsateLastLocationDBO(_tmpLatitude,_tmpLongitude,_tmpUid);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result becomes an error on the Single instead
          // of a value.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query object to Room's pool once the callable is collected, so the same Single
      // can be subscribed many times with the uid bound at call time.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateLocationHistoryDBO>> getAllLocationHistory() {
    // Columns are listed explicitly so the reader below can use fixed indices 0 to 5; reordering
    // this list without changing those indices would put values into the wrong fields. Rows come
    // newest first: timeMillis values 100, 300 and 200 are returned as 300, 200, 100.
    final String _sql = "SELECT `pulsate_location_history`.`latitude` AS `latitude`, `pulsate_location_history`.`longitude` AS `longitude`, `pulsate_location_history`.`accuracy` AS `accuracy`, `pulsate_location_history`.`timeMillis` AS `timeMillis`, `pulsate_location_history`.`logDate` AS `logDate`, `pulsate_location_history`.`uid` AS `uid` FROM pulsate_location_history order by timeMillis desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateLocationHistoryDBO>>() {
      @Override
      @NonNull
      public List<PulsateLocationHistoryDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized to the row count; an empty table gives an empty list, not an error.
          final List<PulsateLocationHistoryDBO> _result = new ArrayList<PulsateLocationHistoryDBO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PulsateLocationHistoryDBO _item;
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(0);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(1);
            final float _tmpAccuracy;
            _tmpAccuracy = _cursor.getFloat(2);
            final long _tmpTimeMillis;
            _tmpTimeMillis = _cursor.getLong(3);
            final String _tmpLogDate;
            if (_cursor.isNull(4)) {
              _tmpLogDate = null;
            } else {
              _tmpLogDate = _cursor.getString(4);
            }
            // Nullable Long so a stored NULL id stays null instead of becoming 0.
            final Long _tmpUid;
            if (_cursor.isNull(5)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getLong(5);
            }
            _item = new PulsateLocationHistoryDBO(_tmpLatitude,_tmpLongitude,_tmpAccuracy,_tmpTimeMillis,_tmpLogDate,_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Empty because every column maps directly to a double, long, float or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
