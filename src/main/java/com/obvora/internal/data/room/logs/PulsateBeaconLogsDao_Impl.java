/*
 * Persists beacon event log entries in one SQLite table through the Room library and reads them
 * back filtered in several ways. Writes (insert one, delete all) block and each runs in its own
 * transaction on the caller's thread. Reads return RxJava Single values that run their query only
 * when subscribed. Each read acquires its query object and binds its arguments when the method is
 * called, then releases the object when its callable is finalized. Every read maps rows to
 * PulsateBeaconLogDBO the same way: text columns may be null and pass through as null, while the
 * event time is a long.
 */
package com.obvora.internal.data.room.logs;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

import androidx.room.rxjava3.RxRoom;

public final class PulsateBeaconLogsDao_Impl implements PulsateBeaconLogsDao {
  /**
   * Database shared by the insert adapter, the delete statement and every query; each operation
   * opens its own transaction or query on it.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so inserting an entry whose key conflicts with a stored row overwrites
   * that row instead of failing.
   */
  private final EntityInsertionAdapter<PulsateBeaconLogDBO> __insertionAdapterOfPulsateBeaconLogDBO;

  private final SharedSQLiteStatement __preparedStmtOfDeletePulsateBeaconLogs;

  public PulsateBeaconLogsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsateBeaconLogDBO = new EntityInsertionAdapter<PulsateBeaconLogDBO>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Nine placeholders bound by position in exactly this column order; adding a column means
        // changing both this list and the bind method together.
        return "INSERT OR REPLACE INTO `pulsate_beacon_logs` (`beaconUuid`,`beaconMajor`,`beaconMinor`,`beaconEvent`,`beaconEventTime`,`beaconEventStatus`,`beaconEventStatusMessage`,`beaconEventDetails`,`logUuid`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PulsateBeaconLogDBO entity) {
        // Each nullable text field is bound as NULL when absent, so positions 1 to 9 stay aligned
        // with the column list whatever fields are missing.
        if (entity.getBeaconUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getBeaconUuid());
        }
        if (entity.getBeaconMajor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBeaconMajor());
        }
        if (entity.getBeaconMinor() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBeaconMinor());
        }
        if (entity.getBeaconEvent() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getBeaconEvent());
        }
        // The event time is a primitive long, so it is always bound and has no null branch.
        statement.bindLong(5, entity.getBeaconEventTime());
        if (entity.getBeaconEventStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBeaconEventStatus());
        }
        if (entity.getBeaconEventStatusMessage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBeaconEventStatusMessage());
        }
        if (entity.getBeaconEventDetails() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getBeaconEventDetails());
        }
        if (entity.getLogUuid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLogUuid());
        }
      }
    };
    // One compiled DELETE with no WHERE clause, reused across calls: running it clears every
    // beacon log row. Every acquire must be paired with a release.
    this.__preparedStmtOfDeletePulsateBeaconLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_beacon_logs";
        return _query;
      }
    };
  }

  @Override
  public void insertPulsateBeaconLog(@NonNull final PulsateBeaconLogDBO log) {
    // Rejects being called from inside a suspending Room transaction, where opening a blocking
    // transaction on this thread is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateBeaconLogDBO.insert(log);
      // Marked only after the insert returns; if the insert throws, endTransaction rolls it back
      // and the table is left unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePulsateBeaconLogs() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so a failing delete still returns the statement for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePulsateBeaconLogs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back and all rows remain.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePulsateBeaconLogs.release(_stmt);
    }
  }

  @Override
  public Single<List<PulsateBeaconLogDBO>> getAllPulsateBeaconLogs() {
    // No ORDER BY, so rows come in whatever order SQLite returns them. Columns are listed
    // explicitly so the reader below can use fixed indices 0 to 8 in this order; reordering the
    // list without changing those indices would put values into the wrong fields.
    final String _sql = "SELECT `pulsate_beacon_logs`.`beaconUuid` AS `beaconUuid`, `pulsate_beacon_logs`.`beaconMajor` AS `beaconMajor`, `pulsate_beacon_logs`.`beaconMinor` AS `beaconMinor`, `pulsate_beacon_logs`.`beaconEvent` AS `beaconEvent`, `pulsate_beacon_logs`.`beaconEventTime` AS `beaconEventTime`, `pulsate_beacon_logs`.`beaconEventStatus` AS `beaconEventStatus`, `pulsate_beacon_logs`.`beaconEventStatusMessage` AS `beaconEventStatusMessage`, `pulsate_beacon_logs`.`beaconEventDetails` AS `beaconEventDetails`, `pulsate_beacon_logs`.`logUuid` AS `logUuid` FROM pulsate_beacon_logs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PulsateBeaconLogDBO>>() {
      @Override
      @NonNull
      public List<PulsateBeaconLogDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized to the row count; an empty table gives an empty list, not an error.
          final List<PulsateBeaconLogDBO> _result = new ArrayList<PulsateBeaconLogDBO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PulsateBeaconLogDBO _item;
            final String _tmpBeaconUuid;
            if (_cursor.isNull(0)) {
              _tmpBeaconUuid = null;
            } else {
              _tmpBeaconUuid = _cursor.getString(0);
            }
            final String _tmpBeaconMajor;
            if (_cursor.isNull(1)) {
              _tmpBeaconMajor = null;
            } else {
              _tmpBeaconMajor = _cursor.getString(1);
            }
            final String _tmpBeaconMinor;
            if (_cursor.isNull(2)) {
              _tmpBeaconMinor = null;
            } else {
              _tmpBeaconMinor = _cursor.getString(2);
            }
            final String _tmpBeaconEvent;
            if (_cursor.isNull(3)) {
              _tmpBeaconEvent = null;
            } else {
              _tmpBeaconEvent = _cursor.getString(3);
            }
            final long _tmpBeaconEventTime;
            // Index 4 is the event time, read directly as a long; every other index is text and is
            // checked for NULL first.
            _tmpBeaconEventTime = _cursor.getLong(4);
            final String _tmpBeaconEventStatus;
            if (_cursor.isNull(5)) {
              _tmpBeaconEventStatus = null;
            } else {
              _tmpBeaconEventStatus = _cursor.getString(5);
            }
            final String _tmpBeaconEventStatusMessage;
            if (_cursor.isNull(6)) {
              _tmpBeaconEventStatusMessage = null;
            } else {
              _tmpBeaconEventStatusMessage = _cursor.getString(6);
            }
            final String _tmpBeaconEventDetails;
            if (_cursor.isNull(7)) {
              _tmpBeaconEventDetails = null;
            } else {
              _tmpBeaconEventDetails = _cursor.getString(7);
            }
            final String _tmpLogUuid;
            if (_cursor.isNull(8)) {
              _tmpLogUuid = null;
            } else {
              _tmpLogUuid = _cursor.getString(8);
            }
            _item = new PulsateBeaconLogDBO(_tmpBeaconUuid,_tmpBeaconMajor,_tmpBeaconMinor,_tmpBeaconEvent,_tmpBeaconEventTime,_tmpBeaconEventStatus,_tmpBeaconEventStatusMessage,_tmpBeaconEventDetails,_tmpLogUuid);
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
  public Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogsWithSearch(
      @Nullable final String searchTerm) {
    // A row matches if any of eight columns matches the pattern, ignoring case because both sides
    // go through UPPER; logUuid is not searched. The caller supplies the LIKE wildcards: the term
    // "%ab%" matches beaconUuid "xAByz", while the term "ab" matches only a value equal to ab
    // ignoring case. beaconEventTime is an integer compared as text, so "%234%" matches an event
    // time of 12345.
    final String _sql = "SELECT * FROM pulsate_beacon_logs WHERE UPPER(beaconUuid) LIKE UPPER(?) OR UPPER(beaconMajor) LIKE UPPER(?) OR UPPER(beaconMinor) LIKE UPPER(?) OR UPPER(beaconEvent) LIKE UPPER(?) OR UPPER(beaconEventTime) LIKE UPPER(?) OR UPPER(beaconEventStatus) LIKE UPPER(?) OR UPPER(beaconEventStatusMessage) LIKE UPPER(?) OR UPPER(beaconEventDetails) LIKE UPPER(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    // The same term is bound to all eight placeholders because each LIKE has its own parameter. A
    // null term makes every LIKE yield NULL, so no row matches and the list is empty.
    if (searchTerm == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, searchTerm);
    }
    if (searchTerm == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, searchTerm);
    }
    if (searchTerm == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, searchTerm);
    }
    if (searchTerm == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, searchTerm);
    }
    if (searchTerm == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, searchTerm);
    }
    if (searchTerm == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, searchTerm);
    }
    if (searchTerm == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindString(7, searchTerm);
    }
    if (searchTerm == null) {
      _statement.bindNull(8);
    } else {
      _statement.bindString(8, searchTerm);
    }
    return RxRoom.createSingle(new Callable<List<PulsateBeaconLogDBO>>() {
      @Override
      @NonNull
      public List<PulsateBeaconLogDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * gives no fixed column order, so each index is looked up by name; a missing
          // column throws before any row is read.
          final int _cursorIndexOfBeaconUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconUuid");
          final int _cursorIndexOfBeaconMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMajor");
          final int _cursorIndexOfBeaconMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMinor");
          final int _cursorIndexOfBeaconEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEvent");
          final int _cursorIndexOfBeaconEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventTime");
          final int _cursorIndexOfBeaconEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatus");
          final int _cursorIndexOfBeaconEventStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatusMessage");
          final int _cursorIndexOfBeaconEventDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventDetails");
          final int _cursorIndexOfLogUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "logUuid");
          // Presized to the row count; when nothing matches, the Single emits an empty list rather
          // than an error.
          final List<PulsateBeaconLogDBO> _result = new ArrayList<PulsateBeaconLogDBO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PulsateBeaconLogDBO _item;
            final String _tmpBeaconUuid;
            if (_cursor.isNull(_cursorIndexOfBeaconUuid)) {
              _tmpBeaconUuid = null;
            } else {
              _tmpBeaconUuid = _cursor.getString(_cursorIndexOfBeaconUuid);
            }
            final String _tmpBeaconMajor;
            if (_cursor.isNull(_cursorIndexOfBeaconMajor)) {
              _tmpBeaconMajor = null;
            } else {
              _tmpBeaconMajor = _cursor.getString(_cursorIndexOfBeaconMajor);
            }
            final String _tmpBeaconMinor;
            if (_cursor.isNull(_cursorIndexOfBeaconMinor)) {
              _tmpBeaconMinor = null;
            } else {
              _tmpBeaconMinor = _cursor.getString(_cursorIndexOfBeaconMinor);
            }
            final String _tmpBeaconEvent;
            if (_cursor.isNull(_cursorIndexOfBeaconEvent)) {
              _tmpBeaconEvent = null;
            } else {
              _tmpBeaconEvent = _cursor.getString(_cursorIndexOfBeaconEvent);
            }
            final long _tmpBeaconEventTime;
            // The event time has no null check because it maps to a primitive long.
            _tmpBeaconEventTime = _cursor.getLong(_cursorIndexOfBeaconEventTime);
            final String _tmpBeaconEventStatus;
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatus)) {
              _tmpBeaconEventStatus = null;
            } else {
              _tmpBeaconEventStatus = _cursor.getString(_cursorIndexOfBeaconEventStatus);
            }
            final String _tmpBeaconEventStatusMessage;
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatusMessage)) {
              _tmpBeaconEventStatusMessage = null;
            } else {
              _tmpBeaconEventStatusMessage = _cursor.getString(_cursorIndexOfBeaconEventStatusMessage);
            }
            final String _tmpBeaconEventDetails;
            if (_cursor.isNull(_cursorIndexOfBeaconEventDetails)) {
              _tmpBeaconEventDetails = null;
            } else {
              _tmpBeaconEventDetails = _cursor.getString(_cursorIndexOfBeaconEventDetails);
            }
            final String _tmpLogUuid;
            if (_cursor.isNull(_cursorIndexOfLogUuid)) {
              _tmpLogUuid = null;
            } else {
              _tmpLogUuid = _cursor.getString(_cursorIndexOfLogUuid);
            }
            // Fields are passed to the constructor in the same order as the table's column list.
            _item = new PulsateBeaconLogDBO(_tmpBeaconUuid,_tmpBeaconMajor,_tmpBeaconMinor,_tmpBeaconEvent,_tmpBeaconEventTime,_tmpBeaconEventStatus,_tmpBeaconEventStatusMessage,_tmpBeaconEventDetails,_tmpLogUuid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the query object with its eight bound copies of the term once the callable is
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public Single<PulsateBeaconLogDBO> getPulsateBeaconLog(@Nullable final String logUuid) {
    final String _sql = "SELECT * FROM pulsate_beacon_logs WHERE logUuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null logUuid binds NULL, and = NULL is never true in SQL, so the Single then always fails
    // with EmptyResultSetException.
    if (logUuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, logUuid);
    }
    return RxRoom.createSingle(new Callable<PulsateBeaconLogDBO>() {
      @Override
      @Nullable
      public PulsateBeaconLogDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name because SELECT * has no fixed column order; a missing
          // column throws here.
          final int _cursorIndexOfBeaconUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconUuid");
          final int _cursorIndexOfBeaconMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMajor");
          final int _cursorIndexOfBeaconMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMinor");
          final int _cursorIndexOfBeaconEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEvent");
          final int _cursorIndexOfBeaconEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventTime");
          final int _cursorIndexOfBeaconEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatus");
          final int _cursorIndexOfBeaconEventStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatusMessage");
          final int _cursorIndexOfBeaconEventDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventDetails");
          final int _cursorIndexOfLogUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "logUuid");
          final PulsateBeaconLogDBO _result;
          // Only the first matching row is read; any further rows with the same logUuid are
          // ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpBeaconUuid;
            if (_cursor.isNull(_cursorIndexOfBeaconUuid)) {
              _tmpBeaconUuid = null;
            } else {
              _tmpBeaconUuid = _cursor.getString(_cursorIndexOfBeaconUuid);
            }
            final String _tmpBeaconMajor;
            if (_cursor.isNull(_cursorIndexOfBeaconMajor)) {
              _tmpBeaconMajor = null;
            } else {
              _tmpBeaconMajor = _cursor.getString(_cursorIndexOfBeaconMajor);
            }
            final String _tmpBeaconMinor;
            if (_cursor.isNull(_cursorIndexOfBeaconMinor)) {
              _tmpBeaconMinor = null;
            } else {
              _tmpBeaconMinor = _cursor.getString(_cursorIndexOfBeaconMinor);
            }
            final String _tmpBeaconEvent;
            if (_cursor.isNull(_cursorIndexOfBeaconEvent)) {
              _tmpBeaconEvent = null;
            } else {
              _tmpBeaconEvent = _cursor.getString(_cursorIndexOfBeaconEvent);
            }
            final long _tmpBeaconEventTime;
            _tmpBeaconEventTime = _cursor.getLong(_cursorIndexOfBeaconEventTime);
            final String _tmpBeaconEventStatus;
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatus)) {
              _tmpBeaconEventStatus = null;
            } else {
              _tmpBeaconEventStatus = _cursor.getString(_cursorIndexOfBeaconEventStatus);
            }
            final String _tmpBeaconEventStatusMessage;
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatusMessage)) {
              _tmpBeaconEventStatusMessage = null;
            } else {
              _tmpBeaconEventStatusMessage = _cursor.getString(_cursorIndexOfBeaconEventStatusMessage);
            }
            final String _tmpBeaconEventDetails;
            if (_cursor.isNull(_cursorIndexOfBeaconEventDetails)) {
              _tmpBeaconEventDetails = null;
            } else {
              _tmpBeaconEventDetails = _cursor.getString(_cursorIndexOfBeaconEventDetails);
            }
            final String _tmpLogUuid;
            if (_cursor.isNull(_cursorIndexOfLogUuid)) {
              _tmpLogUuid = null;
            } else {
              _tmpLogUuid = _cursor.getString(_cursorIndexOfLogUuid);
            }
            _result = new PulsateBeaconLogDBO(_tmpBeaconUuid,_tmpBeaconMajor,_tmpBeaconMinor,_tmpBeaconEvent,_tmpBeaconEventTime,_tmpBeaconEventStatus,_tmpBeaconEventStatusMessage,_tmpBeaconEventDetails,_tmpLogUuid);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing entry becomes an error on the Single, and the
          // message includes the SQL text.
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
        // Releases the pooled query object once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogWithStatus(
      @Nullable final String searchTerm) {
    // Exact match on the status column with no wildcards and no UPPER, unlike the search above. A
    // null term matches nothing because = NULL is never true, and this method then yields an empty
    // list rather than an error.
    final String _sql = "SELECT * FROM pulsate_beacon_logs WHERE beaconEventStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (searchTerm == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, searchTerm);
    }
    return RxRoom.createSingle(new Callable<List<PulsateBeaconLogDBO>>() {
      @Override
      @NonNull
      public List<PulsateBeaconLogDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name for the same reason as in the other SELECT * reads.
          final int _cursorIndexOfBeaconUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconUuid");
          final int _cursorIndexOfBeaconMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMajor");
          final int _cursorIndexOfBeaconMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconMinor");
          final int _cursorIndexOfBeaconEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEvent");
          final int _cursorIndexOfBeaconEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventTime");
          final int _cursorIndexOfBeaconEventStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatus");
          final int _cursorIndexOfBeaconEventStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventStatusMessage");
          final int _cursorIndexOfBeaconEventDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconEventDetails");
          final int _cursorIndexOfLogUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "logUuid");
          // Presized to the row count; no matching status gives an empty list.
          final List<PulsateBeaconLogDBO> _result = new ArrayList<PulsateBeaconLogDBO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PulsateBeaconLogDBO _item;
            final String _tmpBeaconUuid;
            if (_cursor.isNull(_cursorIndexOfBeaconUuid)) {
              _tmpBeaconUuid = null;
            } else {
              _tmpBeaconUuid = _cursor.getString(_cursorIndexOfBeaconUuid);
            }
            final String _tmpBeaconMajor;
            if (_cursor.isNull(_cursorIndexOfBeaconMajor)) {
              _tmpBeaconMajor = null;
            } else {
              _tmpBeaconMajor = _cursor.getString(_cursorIndexOfBeaconMajor);
            }
            final String _tmpBeaconMinor;
            if (_cursor.isNull(_cursorIndexOfBeaconMinor)) {
              _tmpBeaconMinor = null;
            } else {
              _tmpBeaconMinor = _cursor.getString(_cursorIndexOfBeaconMinor);
            }
            final String _tmpBeaconEvent;
            if (_cursor.isNull(_cursorIndexOfBeaconEvent)) {
              _tmpBeaconEvent = null;
            } else {
              _tmpBeaconEvent = _cursor.getString(_cursorIndexOfBeaconEvent);
            }
            final long _tmpBeaconEventTime;
            _tmpBeaconEventTime = _cursor.getLong(_cursorIndexOfBeaconEventTime);
            final String _tmpBeaconEventStatus;
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatus)) {
              _tmpBeaconEventStatus = null;
            } else {
              _tmpBeaconEventStatus = _cursor.getString(_cursorIndexOfBeaconEventStatus);
            }
            final String _tmpBeaconEventStatusMessage;
            if (_cursor.isNull(_cursorIndexOfBeaconEventStatusMessage)) {
              _tmpBeaconEventStatusMessage = null;
            } else {
              _tmpBeaconEventStatusMessage = _cursor.getString(_cursorIndexOfBeaconEventStatusMessage);
            }
            final String _tmpBeaconEventDetails;
            if (_cursor.isNull(_cursorIndexOfBeaconEventDetails)) {
              _tmpBeaconEventDetails = null;
            } else {
              _tmpBeaconEventDetails = _cursor.getString(_cursorIndexOfBeaconEventDetails);
            }
            final String _tmpLogUuid;
            if (_cursor.isNull(_cursorIndexOfLogUuid)) {
              _tmpLogUuid = null;
            } else {
              _tmpLogUuid = _cursor.getString(_cursorIndexOfLogUuid);
            }
            // Built per row and appended, so the list keeps the order in which SQLite returns
            // matching rows.
            _item = new PulsateBeaconLogDBO(_tmpBeaconUuid,_tmpBeaconMajor,_tmpBeaconMinor,_tmpBeaconEvent,_tmpBeaconEventTime,_tmpBeaconEventStatus,_tmpBeaconEventStatusMessage,_tmpBeaconEventDetails,_tmpLogUuid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query object with its bound status once the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Empty because every column maps directly to a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
