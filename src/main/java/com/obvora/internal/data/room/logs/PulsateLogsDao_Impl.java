/*
 * Writes, clears and reads rows of the pulsate_logs table through Room. The constructor builds two
 * reusable statements bound to the database: an insert adapter that binds the five fields of a log
 * object, and a shared DELETE for the whole table. Both writes run synchronously inside their own
 * transaction. The tag query instead returns an RxJava Single that runs when it is subscribed and
 * maps each cursor row back into a log object.
 */
package com.obvora.internal.data.room.logs;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.logs.models.PulsateLogDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PulsateLogsDao_Impl implements PulsateLogsDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that conflicts with an existing key replaces it instead of
   * aborting the insert.
   */
  private final EntityInsertionAdapter<PulsateLogDBO> __insertionAdapterOfPulsateLogDBO;

  /**
   * Compiled once and lent out through acquire/release, so repeated deletes reuse one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePulsateLogs;

  public PulsateLogsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsateLogDBO = new EntityInsertionAdapter<PulsateLogDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_logs` (`tag`,`message`,`time`,`logDate`,`uid`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsateLogDBO value) {
        // Bind positions must follow the column order in createQuery: 1 tag, 2 message, 3 time, 4
        // logDate, 5 uid.
        if (value.getTag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTag());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        // time is a primitive long, so it needs no null check and is always bound.
        stmt.bindLong(3, value.getTime());
        if (value.getLogDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLogDate());
        }
        // uid is a boxed Long here, so a missing value is written as NULL.
        if (value.getUid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUid());
        }
      }
    };
    this.__preparedStmtOfDeletePulsateLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pulsate_logs";
      }
    };
  }

  @Override
  public void insertPulsateLog(PulsateLogDBO logs) {
    // Room check that rejects this blocking call while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsateLogDBO.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran, so an exception from insert
      // rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void deletePulsateLogs() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block, so it
    // returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePulsateLogs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePulsateLogs.release(_stmt);
    }
  }

  @Override
  public Single<List<PulsateLogDBO>> getAllPulsateLogsForTag(String tag) {
    // The tag is wrapped in '%', so every row whose tag contains it matches, newest first; a null
    // tag binds NULL, which matches no row.
    final String _sql = "SELECT * FROM pulsate_logs WHERE tag LIKE '%' || ? || '%' ORDER BY time DESC";
    // Reserves one bind slot for the single '?' in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // The arguments are bound now, but the query itself runs only when the Single is subscribed,
    // and it runs again on each later subscription.
    return RxRoom.createSingle(new Callable<List<PulsateLogDBO>>() {
      @Override
      public List<PulsateLogDBO> call() throws Exception {
        // false means the cursor is not copied into memory, and null means there is no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * fixes no column order; a missing column
          // throws here.
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfLogDate = CursorUtil.getColumnIndexOrThrow(_cursor, "logDate");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          // Sized from the row count, so no resizing happens while rows are added.
          final List<PulsateLogDBO> _result = new ArrayList<PulsateLogDBO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PulsateLogDBO _item;
            final String _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getString(_cursorIndexOfTag);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpLogDate;
            if (_cursor.isNull(_cursorIndexOfLogDate)) {
              _tmpLogDate = null;
            } else {
              _tmpLogDate = _cursor.getString(_cursorIndexOfLogDate);
            }
            final Long _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            }
            _item = new PulsateLogDBO(_tmpTag,_tmpMessage,_tmpTime,_tmpLogDate,_tmpUid);
            _result.add(_item);
          }
          // When no tag matches, the result is an empty list, not an error.
          return _result;
        } finally {
          // Closing in finally frees the cursor even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query is released only when this callable is finalized, so every subscription shares
        // the same bound statement.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because no entity field needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
