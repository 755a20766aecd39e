/*
 * Room-backed implementation of PulsateAnalyticsDao over the pulsate_screen_record table. It can
 * insert or replace one record, delete every record, and read all records, each as a suspending
 * call that takes a Continuation. The two writes run through CoroutinesRoom.execute inside an
 * explicit transaction, while the read runs outside one and carries a cancellation signal. The
 * insertion adapter and the shared delete statement are built once in the constructor and reused
 * by every call.
 */
package com.obvora.internal.features.analytics.data.room;

import androidx.room.util.DBUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class PulsateAnalyticsDao_Impl implements PulsateAnalyticsDao {
  private final RoomDatabase __db;

  /**
   * Binds entity fields to the five placeholders in the order uid, name, startAt, endAt,
   * timeSpent; these indexes must stay aligned with the column list in createQuery.
   */
  private final EntityInsertionAdapter<PulsateScreenRecordDBO> __insertionAdapterOfPulsateScreenRecordDBO;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllScreenRecords;

  public PulsateAnalyticsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsateScreenRecordDBO = new EntityInsertionAdapter<PulsateScreenRecordDBO>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PulsateScreenRecordDBO entity) {
        // uid and name can be null, so they are bound as SQL NULL, while the primitive startAt,
        // endAt and timeSpent values are bound directly without checks.
        if (entity.getUid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getUid());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getStartAt());
        statement.bindLong(4, entity.getEndAt());
        statement.bindDouble(5, entity.getTimeSpent());
      }

      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts with an existing row on a unique or primary key
        // replaces that row instead of raising an error.
        return "INSERT OR REPLACE INTO `pulsate_screen_record` (`uid`,`name`,`startAt`,`endAt`,`timeSpent`) VALUES (?,?,?,?,?)";
      }
    };
    // This statement is shared across calls, so each user must acquire it and release it
    // afterwards, as deleteAllScreenRecords does in its finally block.
    this.__preparedStmtOfDeleteAllScreenRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pulsate_screen_record";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a long, double, String or boxed
   * Long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertScreenRecord(final PulsateScreenRecordDBO screenRecord,
      final Continuation<? super Unit> $completion) {
    // The true argument tells Room the block is transactional. The explicit begin,
    // setTransactionSuccessful and end calls inside still decide whether the insert commits.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPulsateScreenRecordDBO.insert(screenRecord);
          // Reached only if insert did not throw. If insert throws, endTransaction in the finally
          // block rolls the work back instead of committing it.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllScreenRecords(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction starts and released only after endTransaction in
        // finally, so the statement goes back even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllScreenRecords.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllScreenRecords.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllScreenRecords(
      final Continuation<? super List<PulsateScreenRecordDBO>> $completion) {
    final String _sql = "SELECT `pulsate_screen_record`.`uid` AS `uid`, `pulsate_screen_record`.`name` AS `name`, `pulsate_screen_record`.`startAt` AS `startAt`, `pulsate_screen_record`.`endAt` AS `endAt`, `pulsate_screen_record`.`timeSpent` AS `timeSpent` FROM pulsate_screen_record";
    // The argument count is zero because the SELECT has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the read outside a transaction, and the cancellation signal lets
    // cancelling the caller's coroutine abort the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PulsateScreenRecordDBO>>() {
      @Override
      public List<PulsateScreenRecordDBO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Pre-sized from the row count. An empty table yields an empty list, never null.
          final List<PulsateScreenRecordDBO> _result = new ArrayList<PulsateScreenRecordDBO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PulsateScreenRecordDBO _item;
            final Long _tmpUid;
            // Indexes 0 to 4 follow the SELECT's column order (uid, name, startAt, endAt,
            // timeSpent), so reordering the query means changing these reads too.
            if (_cursor.isNull(0)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getLong(0);
            }
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            final long _tmpStartAt;
            _tmpStartAt = _cursor.getLong(2);
            final long _tmpEndAt;
            _tmpEndAt = _cursor.getLong(3);
            final double _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getDouble(4);
            _item = new PulsateScreenRecordDBO(_tmpUid,_tmpName,_tmpStartAt,_tmpEndAt,_tmpTimeSpent);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released whether or not mapping succeeds. After
          // release, the RoomSQLiteQuery goes back to Room's pool and must not be reused.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
