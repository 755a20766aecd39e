/*
 * Writes, lists and clears job log rows in the pulsate_job_logs table for Kotlin coroutine
 * callers. Each method takes a Continuation and hands a Callable to CoroutinesRoom.execute, which
 * runs it and resumes the continuation with the result. The constructor prepares a reusable insert
 * adapter and a shared table-wide delete, and both run inside transactions. The list query runs
 * only once per call, so its pooled statement is released as soon as the cursor is closed.
 */
package com.obvora.internal.data.room.logs;

import androidx.room.util.DBUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.logs.models.PulsateJobLogDBO;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class PulsateJobLogsDao_Impl implements PulsateJobLogsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PulsateJobLogDBO> __insertionAdapterOfPulsateJobLogDBO;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPulsateJobLogs;

  public PulsateJobLogsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsateJobLogDBO = new EntityInsertionAdapter<PulsateJobLogDBO>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes on a key or unique column is overwritten
        // instead of making the insert fail.
        return "INSERT OR REPLACE INTO `pulsate_job_logs` (`tag`,`message`,`time`,`logDate`,`uid`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PulsateJobLogDBO value) {
        if (value.getTag() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTag());
        }
        if (value.getMessage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMessage());
        }
        // time is a primitive long and is bound directly, while uid is a nullable Long, so a null
        // uid is bound as NULL in slot 5.
        statement.bindLong(3, value.getTime());
        if (value.getLogDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLogDate());
        }
        if (value.getUid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getUid());
        }
      }
    };
    this.__preparedStmtOfDeleteAllPulsateJobLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_job_logs";
        return _query;
      }
    };
  }

  @Override
  public Object insertPulsateJobLog(final PulsateJobLogDBO pulsateJobLogDBO,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPulsateJobLogDBO.insert(pulsateJobLogDBO);
          __db.setTransactionSuccessful();
          // The suspending caller receives Unit.INSTANCE once the commit has finished.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllPulsateJobLogs(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPulsateJobLogs.acquire();
        __db.beginTransaction();
        try {
          // Runs the shared DELETE statement
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllPulsateJobLogs.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllPulsateJobLog(final Continuation<? super List<PulsateJobLogDBO>> $completion) {
    final String _sql = "SELECT `pulsate_job_logs`.`tag` AS `tag`, `pulsate_job_logs`.`message` AS `message`, `pulsate_job_logs`.`time` AS `time`, `pulsate_job_logs`.`logDate` AS `logDate`, `pulsate_job_logs`.`uid` AS `uid` FROM pulsate_job_logs ORDER BY `time` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this read on Room's query dispatcher rather than its transaction
    // dispatcher.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PulsateJobLogDBO>>() {
      @Override
      public List<PulsateJobLogDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The fixed indices follow the aliased SELECT list: tag 0, message 1, time 2, logDate 3
          // and uid 4.
          final int _cursorIndexOfTag = 0;
          final int _cursorIndexOfMessage = 1;
          final int _cursorIndexOfTime = 2;
          final int _cursorIndexOfLogDate = 3;
          final int _cursorIndexOfUid = 4;
          final List<PulsateJobLogDBO> _result = new ArrayList<PulsateJobLogDBO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PulsateJobLogDBO _item;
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
            // uid is read into a boxed Long, so a NULL column yields null instead of a number.
            final Long _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            }
            _item = new PulsateJobLogDBO(_tmpTag,_tmpMessage,_tmpTime,_tmpLogDate,_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released right after its single run, because a suspending call runs
          // this callable only once, whereas the Single-based queries wait for finalize.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * No type converters are needed, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
