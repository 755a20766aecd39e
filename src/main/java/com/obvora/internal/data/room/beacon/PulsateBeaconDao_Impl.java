/*
 * Room data access object for two beacon tables: pulsate_beacon, with uuid, major, minor and uid,
 * and pulsate_active_beacon, which also holds an event and a time in milliseconds. Writes run
 * synchronously on the caller's thread inside a transaction, using insert adapters or a shared
 * DELETE statement that are built once in the constructor and reused. Reads return RxJava Single
 * values whose query runs only when subscribed, mapping each cursor row into a DBO. The single-row
 * lookups by uid end in an error instead of a value when nothing matches, while the list queries
 * return an empty list.
 */
package com.obvora.internal.data.room.beacon;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO;
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

import androidx.room.rxjava3.RxRoom;

public final class PulsateBeaconDao_Impl implements PulsateBeaconDao {
  private final RoomDatabase __db;

  /**
   * Insert adapter that caches the compiled INSERT for active beacons and binds one DBO per
   * execution; it is reused by every insertActiveBeacon call.
   */
  private final EntityInsertionAdapter<PulsateActiveBeaconDBO> __insertionAdapterOfPulsateActiveBeaconDBO;

  private final EntityInsertionAdapter<PulsateBeaconDBO> __insertionAdapterOfPulsateBeaconDBO;

  /**
   * Pooled DELETE statement; acquire() and release() must be paired around each use so it can be
   * reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBeacons;

  public PulsateBeaconDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsateActiveBeaconDBO = new EntityInsertionAdapter<PulsateActiveBeaconDBO>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when a new row conflicts with an existing one on a unique
        // or primary key constraint, SQLite deletes the old row and inserts the new one rather
        // than failing.
        return "INSERT OR REPLACE INTO `pulsate_active_beacon` (`id1`,`id2`,`id3`,`event`,`uid`,`time_millis`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateActiveBeaconDBO value) {
        // Placeholders are numbered from 1 in the column order of the INSERT, so id1 binds to 1
        // and time_millis to 6. Each nullable string is bound as SQL NULL when absent.
        if (value.getId1() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId1());
        }
        if (value.getId2() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId2());
        }
        if (value.getId3() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId3());
        }
        if (value.getEvent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEvent());
        }
        if (value.getUid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUid());
        }
        // time_millis is a primitive long, so it never needs a null branch and always binds a
        // number.
        stmt.bindLong(6, value.getTime_millis());
      }
    };
    this.__insertionAdapterOfPulsateBeaconDBO = new EntityInsertionAdapter<PulsateBeaconDBO>(__db) {
      @Override
      public String createQuery() {
        // Same replace-on-conflict rule as the active beacon insert, with four placeholders for
        // uuid, major, minor and uid.
        return "INSERT OR REPLACE INTO `pulsate_beacon` (`uuid`,`major`,`minor`,`uid`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateBeaconDBO value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getMajor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMajor());
        }
        if (value.getMinor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMinor());
        }
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
      }
    };
    this.__preparedStmtOfDeleteAllBeacons = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears only pulsate_beacon; rows in pulsate_active_beacon are left untouched.
        final String _query = "DELETE FROM pulsate_beacon";
        return _query;
      }
    };
  }

  @Override
  public void insertActiveBeacon(PulsateActiveBeaconDBO dbo) {
    // Throws if called from inside a suspending transaction on this thread, since this blocking
    // call could not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateActiveBeaconDBO.insert(dbo);
      // Marking success before endTransaction commits the insert; if insert throws, this line is
      // skipped and endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertBeacons(List<PulsateBeaconDBO> beacons) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure partway through leaves none of
      // the rows written. An empty list commits an empty transaction.
      __insertionAdapterOfPulsateBeaconDBO.insert(beacons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllBeacons() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally, after
    // endTransaction, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBeacons.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBeacons.release(_stmt);
    }
  }

  @Override
  public Single<PulsateActiveBeaconDBO> getActiveBeacon(String uid) {
    // Matches with uid=?, and in SQL a comparison with NULL is never true, so a null uid finds no
    // row and the Single fails with EmptyResultSetException.
    final String _sql = "SELECT * FROM pulsate_active_beacon WHERE uid=?";
    // The second argument, 1, is the number of bind arguments and must match the single
    // placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The query runs inside call(), only when the Single is subscribed; each subscription re-runs
    // it with the same bound uid.
    return RxRoom.createSingle(new Callable<PulsateActiveBeaconDBO>() {
      @Override
      public PulsateActiveBeaconDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * leaves column order to the table schema, so each column index is looked up by
          // name; a missing column throws before any row is read.
          final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id1");
          final int _cursorIndexOfId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id2");
          final int _cursorIndexOfId3 = CursorUtil.getColumnIndexOrThrow(_cursor, "id3");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "time_millis");
          final PulsateActiveBeaconDBO _result;
          // Only the first row is read; if several rows share the uid, the query has no ORDER BY,
          // so which of them is returned is not fixed.
          if(_cursor.moveToFirst()) {
            final String _tmpId1;
            if (_cursor.isNull(_cursorIndexOfId1)) {
              _tmpId1 = null;
            } else {
              _tmpId1 = _cursor.getString(_cursorIndexOfId1);
            }
            final String _tmpId2;
            if (_cursor.isNull(_cursorIndexOfId2)) {
              _tmpId2 = null;
            } else {
              _tmpId2 = _cursor.getString(_cursorIndexOfId2);
            }
            final String _tmpId3;
            if (_cursor.isNull(_cursorIndexOfId3)) {
              _tmpId3 = null;
            } else {
              _tmpId3 = _cursor.getString(_cursorIndexOfId3);
            }
            final String _tmpEvent;
            if (_cursor.isNull(_cursorIndexOfEvent)) {
              _tmpEvent = null;
            } else {
              _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final long _tmpTime_millis;
            _tmpTime_millis = _cursor.getLong(_cursorIndexOfTimeMillis);
            _result = new PulsateActiveBeaconDBO(_tmpId1,_tmpId2,_tmpId3,_tmpEvent,_tmpUid,_tmpTime_millis);
          } else {
            _result = null;
          }
          // An RxJava Single cannot emit null, so a missing row is reported as an
          // EmptyResultSetException error that includes the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is finalized, not after each run, so
      // repeated subscriptions can keep reusing the bound statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateActiveBeaconDBO>> getAllActiveBeacons() {
    // Columns are listed explicitly, so their positions are fixed and the loop below reads them by
    // index 0 to 5 without name lookups.
    final String _sql = "SELECT `pulsate_active_beacon`.`id1` AS `id1`, `pulsate_active_beacon`.`id2` AS `id2`, `pulsate_active_beacon`.`id3` AS `id3`, `pulsate_active_beacon`.`event` AS `event`, `pulsate_active_beacon`.`uid` AS `uid`, `pulsate_active_beacon`.`time_millis` AS `time_millis` FROM pulsate_active_beacon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateActiveBeaconDBO>>() {
      @Override
      public List<PulsateActiveBeaconDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count up front; an empty table yields an empty list rather than an
          // error.
          final List<PulsateActiveBeaconDBO> _result = new ArrayList<PulsateActiveBeaconDBO>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row, in whatever
          // order SQLite returns them.
          while(_cursor.moveToNext()) {
            final PulsateActiveBeaconDBO _item;
            final String _tmpId1;
            if (_cursor.isNull(0)) {
              _tmpId1 = null;
            } else {
              _tmpId1 = _cursor.getString(0);
            }
            final String _tmpId2;
            if (_cursor.isNull(1)) {
              _tmpId2 = null;
            } else {
              _tmpId2 = _cursor.getString(1);
            }
            final String _tmpId3;
            if (_cursor.isNull(2)) {
              _tmpId3 = null;
            } else {
              _tmpId3 = _cursor.getString(2);
            }
            final String _tmpEvent;
            if (_cursor.isNull(3)) {
              _tmpEvent = null;
            } else {
              _tmpEvent = _cursor.getString(3);
            }
            final String _tmpUid;
            if (_cursor.isNull(4)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(4);
            }
            final long _tmpTime_millis;
            // Column 5 is time_millis, read as a long to match the DBO's primitive field.
            _tmpTime_millis = _cursor.getLong(5);
            _item = new PulsateActiveBeaconDBO(_tmpId1,_tmpId2,_tmpId3,_tmpEvent,_tmpUid,_tmpTime_millis);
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

  @Override
  public Single<List<PulsateBeaconDBO>> getAllBeacons() {
    // Explicit aliases fix the order uuid, major, minor, uid as indices 0 to 3 for the loop below.
    final String _sql = "SELECT `pulsate_beacon`.`uuid` AS `uuid`, `pulsate_beacon`.`major` AS `major`, `pulsate_beacon`.`minor` AS `minor`, `pulsate_beacon`.`uid` AS `uid` FROM pulsate_beacon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateBeaconDBO>>() {
      @Override
      public List<PulsateBeaconDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PulsateBeaconDBO> _result = new ArrayList<PulsateBeaconDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateBeaconDBO _item;
            final String _tmpUuid;
            if (_cursor.isNull(0)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(0);
            }
            final String _tmpMajor;
            if (_cursor.isNull(1)) {
              _tmpMajor = null;
            } else {
              _tmpMajor = _cursor.getString(1);
            }
            final String _tmpMinor;
            if (_cursor.isNull(2)) {
              _tmpMinor = null;
            } else {
              _tmpMinor = _cursor.getString(2);
            }
            final String _tmpUid;
            if (_cursor.isNull(3)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(3);
            }
            // Constructor arguments follow the selected column order, uuid, major, minor, uid.
            _item = new PulsateBeaconDBO(_tmpUuid,_tmpMajor,_tmpMinor,_tmpUid);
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

  @Override
  public Single<PulsateBeaconDBO> getBeacon(String uid) {
    // Same lookup pattern as getActiveBeacon: null or unknown uid gives an
    // EmptyResultSetException, and only the first matching row is mapped.
    final String _sql = "SELECT * FROM pulsate_beacon WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    return RxRoom.createSingle(new Callable<PulsateBeaconDBO>() {
      @Override
      public PulsateBeaconDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "major");
          final int _cursorIndexOfMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "minor");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final PulsateBeaconDBO _result;
          if(_cursor.moveToFirst()) {
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpMajor;
            if (_cursor.isNull(_cursorIndexOfMajor)) {
              _tmpMajor = null;
            } else {
              _tmpMajor = _cursor.getString(_cursorIndexOfMajor);
            }
            final String _tmpMinor;
            if (_cursor.isNull(_cursorIndexOfMinor)) {
              _tmpMinor = null;
            } else {
              _tmpMinor = _cursor.getString(_cursorIndexOfMinor);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result = new PulsateBeaconDBO(_tmpUuid,_tmpMajor,_tmpMinor,_tmpUid);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
   * Returns an empty list because every column here is a String or long that binds directly, so no
   * type converter is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
