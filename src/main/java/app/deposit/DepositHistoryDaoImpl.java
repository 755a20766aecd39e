/*
 * Room data-access code for the DepositHistory table, turning DepositDetail objects into SQL rows
 * and rows back into objects. The constructor builds each statement once against the shared
 * RoomDatabase: adapters for insert, delete and update, plus three reusable single-statement
 * deletes. Every write method asserts it is not inside a suspending transaction, opens its own
 * transaction, marks it successful only after the statement runs, and always ends it in finally.
 * The one read, observeByMember, returns LiveData that requeries whenever DepositHistory is
 * invalidated by writes through the same database.
 */
package app.deposit;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DepositHistoryDaoImpl implements DepositDetailDao {
  /**
   * The database that every adapter and shared statement is bound to; all transactions and
   * invalidation tracking go through it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DepositDetail> __insertionAdapterOfDepositDetail;

  public final EntityDeletionOrUpdateAdapter<DepositDetail> __deletionAdapterOfDepositDetail;

  public final EntityDeletionOrUpdateAdapter<DepositDetail> __updateAdapterOfDepositDetail;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByMember;

  public final SharedSQLiteStatement __preparedStmtOfCountForItem;

  public DepositHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means an existing row that conflicts on a unique or primary key is deleted
    // and the new one written, so inserting the same detail twice leaves one row, not an error.
    this.__insertionAdapterOfDepositDetail = new EntityInsertionAdapter<DepositDetail>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DepositHistory` (`member`,`depositId`,`depositStatus`,`accountNumber`,`releaseTimestamp`,`adminReleaseTimestamp`,`items`,`amount`,`memo`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DepositDetail value) {
        // Positions follow the column list exactly. Only 6, 9 and 10 get a null check, so the
        // other string fields must be non-null before insert, or the bindString call fails.
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getItemId());
        stmt.bindString(3, value.getStatusText());
        stmt.bindString(4, value.getLabel());
        stmt.bindString(5, value.getDescription());
        if (value.getComment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getComment());
        }
        stmt.bindLong(7, value.getQuantity());
        stmt.bindDouble(8, value.getAmount());
        if (value.getReference() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReference());
        }
        if (value.getHashValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHashValue());
        }
      }
    };
    // Removes a row by the member and depositId pair, the same pair the update's WHERE clause
    // uses.
    this.__deletionAdapterOfDepositDetail = new EntityDeletionOrUpdateAdapter<DepositDetail>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DepositHistory` WHERE `member` = ? AND `depositId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DepositDetail value) {
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getItemId());
      }
    };
    this.__updateAdapterOfDepositDetail = new EntityDeletionOrUpdateAdapter<DepositDetail>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement instead of replacing rows,
        // unlike the insert adapter.
        return "UPDATE OR ABORT `DepositHistory` SET `member` = ?,`depositId` = ?,`depositStatus` = ?,`accountNumber` = ?,`releaseTimestamp` = ?,`adminReleaseTimestamp` = ?,`items` = ?,`amount` = ?,`memo` = ?,`notes` = ? WHERE `member` = ? AND `depositId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DepositDetail value) {
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getItemId());
        stmt.bindString(3, value.getStatusText());
        stmt.bindString(4, value.getLabel());
        stmt.bindString(5, value.getDescription());
        if (value.getComment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getComment());
        }
        stmt.bindLong(7, value.getQuantity());
        stmt.bindDouble(8, value.getAmount());
        if (value.getReference() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReference());
        }
        if (value.getHashValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHashValue());
        }
        // Slots 11 and 12 repeat the key from the same object, so the row is found by its current
        // member and depositId; an update therefore cannot move a row to a new key.
        stmt.bindString(11, value.getMember());
        stmt.bindLong(12, value.getItemId());
      }
    };
    // SharedSQLiteStatement compiles its query lazily and hands the same compiled statement back
    // when it is not in use, so each acquire must be paired with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DepositHistory";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DepositHistory WHERE member = ?";
        return _query;
      }
    };
    // Despite the field name, this prepares a DELETE, not a SELECT.
    this.__preparedStmtOfCountForItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DepositHistory WHERE member = ? AND depositId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<DepositDetail> depositDetails) {
    // Room throws here if called from inside a suspending transaction, where a blocking
    // transaction would be unsafe.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes once per element; wrapping the loop in one transaction
      // makes the batch all-or-nothing, so a failure on the third of five items leaves none
      // inserted.
      __insertionAdapterOfDepositDetail.insert(depositDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the shared statement is returned even if beginTransaction
      // or the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByMember(String member) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMember.acquire();
    int _argIndex = 1;
    // Binding happens before the try, so a failure while binding skips release and the statement
    // stays acquired.
    _stmt.bindString(_argIndex, member);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByMember.release(_stmt);
    }
  }

  @Override
  public int countForItem(String member, long depositId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCountForItem.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, member);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, depositId);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        // The count is captured before the transaction ends; the inner finally still runs
        // endTransaction after the return value is fixed.
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfCountForItem.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DepositDetail>> observeByMember(String member) {
    final String _sql = "SELECT * FROM DepositHistory WHERE member = ? ORDER BY depositId DESC";
    // RoomSQLiteQuery.acquire takes a pooled query sized for one argument; it is given back only
    // in finalize below, since the LiveData may rerun it many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, member);
    // The table array tells the invalidation tracker which writes trigger a requery, and false
    // means the callable is not wrapped in a transaction. The callable runs off the main thread
    // while the LiveData is active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositHistory"}, false, new Callable<List<DepositDetail>>() {
      @Override
      public List<DepositDetail> call() throws Exception {
        // Passing false and null asks for no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per query rather than per row; getColumnIndexOrThrow
          // fails fast if a column is missing from the SELECT * result.
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "depositId");
          final int _cursorIndexOfStatusText = CursorUtil.getColumnIndexOrThrow(_cursor, "depositStatus");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseTimestamp");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "adminReleaseTimestamp");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
          final int _cursorIndexOfHashValue = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // Presizing to the row count avoids list growth; with zero matches the list is empty,
          // never null.
          final List<DepositDetail> _result = new ArrayList<DepositDetail>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DepositDetail _item;
            final String _tmpMember;
            _tmpMember = _cursor.getString(_cursorIndexOfMember);
            // The member goes through the constructor; every other field is set afterwards through
            // setters.
            _item = new DepositDetail(_tmpMember);
            final long _tmpItemId;
            _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
            _item.setItemId(_tmpItemId);
            final String _tmpStatusText;
            _tmpStatusText = _cursor.getString(_cursorIndexOfStatusText);
            _item.setStatusText(_tmpStatusText);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            _item.setLabel(_tmpLabel);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpComment;
            // Only the three nullable columns are checked with isNull, mirroring the insert
            // binding; the rest are read directly.
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            _item.setComment(_tmpComment);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            _item.setReference(_tmpReference);
            final String _tmpHashValue;
            if (_cursor.isNull(_cursorIndexOfHashValue)) {
              _tmpHashValue = null;
            } else {
              _tmpHashValue = _cursor.getString(_cursorIndexOfHashValue);
            }
            _item.setHashValue(_tmpHashValue);
            _result.add(_item);
          }
          // Rows arrive in depositId descending order, so ids 3, 7 and 5 come out as 7, 5, 3.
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
   * Every column maps to a String or primitive type, so no type converters are needed and the list
   * is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
