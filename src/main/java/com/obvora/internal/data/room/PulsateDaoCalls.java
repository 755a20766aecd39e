package com.obvora.internal.data.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The suspend calls that the user, feed and new relic DAOs share: reads run without a transaction
 * and can be cancelled, writes run in one transaction each. Each releases its query or statement
 * when done.
 */
public final class PulsateDaoCalls {

  /** Maps the row under the cursor. */
  public interface RowReader<T> {
    T read(Cursor cursor);
  }

  /** Fills the arguments of a shared statement. */
  public interface StatementBinder {
    void bind(SupportSQLiteStatement statement);
  }

  private PulsateDaoCalls() {
  }

  /** The first row of the query, or null when there is none. */
  public static <T> Object queryOne(final RoomDatabase db, final RoomSQLiteQuery statement,
      final RowReader<T> reader, final Continuation<? super T> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<T>() {
      @Override
      public T call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, statement, false, null);
        try {
          return _cursor.moveToFirst() ? reader.read(_cursor) : null;
        } finally {
          _cursor.close();
          statement.release();
        }
      }
    }, $completion);
  }

  /** Every row of the query; an empty result gives an empty list. */
  public static <T> Object queryAll(final RoomDatabase db, final RoomSQLiteQuery statement,
      final RowReader<T> reader, final Continuation<? super List<T>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<T>>() {
      @Override
      public List<T> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, statement, false, null);
        try {
          final List<T> _result = new ArrayList<T>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(reader.read(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          statement.release();
        }
      }
    }, $completion);
  }

  public static <T> Object insert(final RoomDatabase db, final EntityInsertionAdapter<T> adapter,
      final T entity, final Continuation<? super Unit> $completion) {
    return inTransaction(db, () -> adapter.insert(entity), $completion);
  }

  public static <T> Object update(final RoomDatabase db, final EntityDeletionOrUpdateAdapter<T> adapter,
      final T entity, final Continuation<? super Unit> $completion) {
    return inTransaction(db, () -> adapter.handle(entity), $completion);
  }

  private static Object inTransaction(final RoomDatabase db, final Runnable write,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          write.run();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /** Runs a shared UPDATE or DELETE; binder, when given, fills its arguments first. */
  public static Object execute(final RoomDatabase db, final SharedSQLiteStatement statement,
      final StatementBinder binder, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = statement.acquire();
        if (binder != null) {
          binder.bind(_stmt);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          statement.release(_stmt);
        }
      }
    }, $completion);
  }
}
