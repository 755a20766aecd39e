/*
 * Reads and writes the Deposit table, keyed by member, together with the DepositItem rows that
 * share that member. Save, update, delete-by-member and delete-all each run in their own
 * transaction on the calling thread, roll back if the statement throws, and commit otherwise.
 * observeRecord returns LiveData that runs the query again whenever either table changes. Each run
 * builds a DepositState from the first matching Deposit row and the items that
 * __fetchRelationshipDepositItem loads for its member. The two shared statements are reused
 * between calls and must be acquired and released around every use.
 */
package app.deposit;

import androidx.collection.ArrayMap;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositState;
import com.alvetec.rdcframework.model.ResultsConverter;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class DepositDaoImpl extends DepositRecordStore {
  public final RoomDatabase __db;

  /**
   * Binds every column of a DepositRecord into an INSERT OR REPLACE statement; used by saveRecord.
   */
  public final EntityInsertionAdapter<DepositRecord> __insertionAdapterOfDepositRecord;

  public final EntityDeletionOrUpdateAdapter<DepositRecord> __deletionAdapterOfDepositRecord;

  /**
   * Binds all six columns plus the member again for the WHERE clause; used by updateRecord.
   */
  public final EntityDeletionOrUpdateAdapter<DepositRecord> __updateAdapterOfDepositRecord;

  /**
   * Compiled once and reused by each deleteForMember call; acquire and release must always be
   * paired.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteForMember;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DepositDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepositRecord = new EntityInsertionAdapter<DepositRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique key, such as an existing member, is
        // deleted and replaced by the new row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `Deposit` (`member`,`depositId`,`actionId`,`actionDescription`,`memo`,`notes`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DepositRecord value) {
        // member and depositId are bound without null checks, so a record must carry a non-null
        // member. The four text columns after them are nullable and are bound as SQL NULL when
        // absent.
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getDepositId());
        if (value.getActionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActionId());
        }
        if (value.getActionDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActionDescription());
        }
        if (value.getMemo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMemo());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotes());
        }
      }
    };
    this.__deletionAdapterOfDepositRecord = new EntityDeletionOrUpdateAdapter<DepositRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Deposit` WHERE `member` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DepositRecord value) {
        stmt.bindString(1, value.getMember());
      }
    };
    this.__updateAdapterOfDepositRecord = new EntityDeletionOrUpdateAdapter<DepositRecord>(__db) {
      @Override
      public String createQuery() {
        // Matches on member only, so a record whose member is not already stored changes zero rows
        // and inserts nothing. OR ABORT makes a constraint conflict undo just this statement.
        return "UPDATE OR ABORT `Deposit` SET `member` = ?,`depositId` = ?,`actionId` = ?,`actionDescription` = ?,`memo` = ?,`notes` = ? WHERE `member` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DepositRecord value) {
        stmt.bindString(1, value.getMember());
        stmt.bindLong(2, value.getDepositId());
        if (value.getActionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActionId());
        }
        if (value.getActionDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActionDescription());
        }
        if (value.getMemo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMemo());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotes());
        }
        // The seventh placeholder fills the WHERE clause. The member written in column 1 is also
        // the lookup key, so this update cannot move a row to a different member.
        stmt.bindString(7, value.getMember());
      }
    };
    this.__preparedStmtOfDeleteForMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Deposit WHERE member = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Deposit";
        return _query;
      }
    };
  }

  @Override
  public void saveRecord(final DepositRecord deposit) {
    this.__db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in the finally
    // block rolls the insert back.
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfDepositRecord.insert(deposit);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void updateRecord(final DepositRecord deposit) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is ignored here, so an update that
      // matches nothing completes silently.
      this.__updateAdapterOfDepositRecord.handle(deposit);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteForMember(final String member) {
    this.__db.assertNotSuspendingTransaction();
    // The statement is returned in the outer finally block, so it goes back for reuse even when
    // binding or execution throws.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteForMember.acquire();
    // The member is bound before the transaction begins, so a bad argument fails here before any
    // transaction is opened.
    _stmt.bindString(1, member);
    try {
      this.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteForMember.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // No arguments are bound, so the statement removes every Deposit row. DepositItem rows are not
    // touched by this call.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    try {
      this.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<DepositState> observeRecord(final String member) {
    final String _sql = "SELECT * FROM Deposit WHERE member = ?";
    // A pooled query object with one argument slot. The finalize override below hands it back when
    // the LiveData's callable is discarded.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, member);
    // Both tables are watched because the emitted state combines a Deposit row with its
    // DepositItem rows, so a change to either must trigger a fresh result.
    return this.__db.getInvalidationTracker().createLiveData(new String[]{"DepositItem",
        "Deposit"}, true, new Callable<DepositState>() {
      @Override
      public DepositState call() throws Exception {
        // Wrapping both reads in one transaction means the Deposit row and its items come from the
        // same database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfMember = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "member");
            final int _cursorIndexOfDepositId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "depositId");
            final int _cursorIndexOfActionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "actionId");
            final int _cursorIndexOfActionDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "actionDescription");
            final int _cursorIndexOfMemo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
            final int _cursorIndexOfNotes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            // Maps each member found in the cursor to the list its items will be added to. The
            // first pass fills only the keys, and the fetch below fills the lists.
            final ArrayMap<String, ArrayList<DepositItem>> _collectionItems = new ArrayMap<String, ArrayList<DepositItem>>();
            // With the WHERE member = ? filter there is at most one distinct member, so querying
            // "m1" gives the map {"m1": []} before the items are fetched.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfMember)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfMember);
              }
              if (_tmpKey != null) {
                if (!_collectionItems.containsKey(_tmpKey)) {
                  _collectionItems.put(_tmpKey, new ArrayList<DepositItem>());
                }
              }
            }
            // Moves the cursor back before its first row after the key-collecting pass. The state
            // below is then built from the first row only.
            _cursor.moveToPosition(-1);
            __fetchRelationshipDepositItem(_collectionItems);
            final DepositState _result;
            // If no Deposit row matches, the LiveData emits null rather than an empty state.
            if (_cursor.moveToFirst()) {
              final DepositRecord _tmpController;
              // The record is null only when every column of the row is null. Otherwise member and
              // depositId are read directly and the other four columns map NULL to null.
              if (_cursor.isNull(_cursorIndexOfMember) && _cursor.isNull(_cursorIndexOfDepositId) && _cursor.isNull(_cursorIndexOfActionId) && _cursor.isNull(_cursorIndexOfActionDescription) && _cursor.isNull(_cursorIndexOfMemo) && _cursor.isNull(_cursorIndexOfNotes)) {
                _tmpController = null;
              } else {
                final String _tmpMember;
                _tmpMember = _cursor.getString(_cursorIndexOfMember);
                final long _tmpDepositId;
                _tmpDepositId = _cursor.getLong(_cursorIndexOfDepositId);
                final String _tmpActionId;
                if (_cursor.isNull(_cursorIndexOfActionId)) {
                  _tmpActionId = null;
                } else {
                  _tmpActionId = _cursor.getString(_cursorIndexOfActionId);
                }
                final String _tmpActionDescription;
                if (_cursor.isNull(_cursorIndexOfActionDescription)) {
                  _tmpActionDescription = null;
                } else {
                  _tmpActionDescription = _cursor.getString(_cursorIndexOfActionDescription);
                }
                final String _tmpMemo;
                if (_cursor.isNull(_cursorIndexOfMemo)) {
                  _tmpMemo = null;
                } else {
                  _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                }
                final String _tmpNotes;
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                  _tmpNotes = null;
                } else {
                  _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                }
                _tmpController = new DepositRecord(_tmpMember,_tmpDepositId,_tmpActionId,_tmpActionDescription,_tmpMemo,_tmpNotes);
              }
              final String _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfMember)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfMember);
              }
              // A non-null member takes the list filled by the relationship fetch, which stays
              // empty when the member has no items. A null member gets a new empty list.
              ArrayList<DepositItem> _tmpItemsCollection = null;
              if (_tmpKey_1 != null) {
                _tmpItemsCollection = _collectionItems.get(_tmpKey_1);
              } else {
                _tmpItemsCollection = new ArrayList<DepositItem>();
              }
              _result = new DepositState();
              _result.setController(_tmpController);
              _result.setItems(_tmpItemsCollection);
            } else {
              _result = null;
            }
            // The read transaction is marked successful before returning. The outer finally block
            // still ends it if building the result throws.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads every DepositItem row whose member is one of the map's keys and appends it to that key's
   * list. The lists are changed in place and nothing is returned.
   */
  public final void __fetchRelationshipDepositItem(
      final ArrayMap<String, ArrayList<DepositItem>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set would produce an empty IN list, so the method returns without querying.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch them in chunks.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into chunks no larger than the bind-parameter limit and recurses on each
      // one. With a limit of 999 and 2,000 keys this runs three queries, of 999, 999 and 2 keys.
      ArrayMap<String, ArrayList<DepositItem>> _tmpInnerMap = new ArrayMap<String, ArrayList<DepositItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each chunk holds the same list objects as the caller's map, so items added during the
        // recursive call end up in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipDepositItem(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<DepositItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys that did not fill a whole chunk.
      if (_tmpIndex > 0) {
        __fetchRelationshipDepositItem(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `member`,`itemId`,`micrAuxOnUs`,`micrRouting`,`micrField4`,`micrAccount`,`micrTrancode`,`amount`,`amountCAR`,`frontHash`,`backHash`,`widthFront`,`heightFront`,`widthBack`,`heightBack`,`resultsFront`,`resultsBack` FROM `DepositItem` WHERE `member` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one placeholder per key, so three keys give IN (?,?,?).
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "member");
      // If the result has no member column, the method returns and leaves every list as it was.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the column order of the SELECT above. Any change to that
      // column list means renumbering them.
      final int _cursorIndexOfMember = 0;
      final int _cursorIndexOfItemId = 1;
      final int _cursorIndexOfMicrAuxOnUs = 2;
      final int _cursorIndexOfMicrRouting = 3;
      final int _cursorIndexOfMicrField4 = 4;
      final int _cursorIndexOfMicrAccount = 5;
      final int _cursorIndexOfMicrTrancode = 6;
      final int _cursorIndexOfAmount = 7;
      final int _cursorIndexOfAmountCAR = 8;
      final int _cursorIndexOfFrontHash = 9;
      final int _cursorIndexOfBackHash = 10;
      final int _cursorIndexOfWidthFront = 11;
      final int _cursorIndexOfHeightFront = 12;
      final int _cursorIndexOfWidthBack = 13;
      final int _cursorIndexOfHeightBack = 14;
      final int _cursorIndexOfResultsFront = 15;
      final int _cursorIndexOfResultsBack = 16;
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose member is not in the map are skipped.
        final ArrayList<DepositItem> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final DepositItem _item_1;
          final String _tmpMember;
          _tmpMember = _cursor.getString(_cursorIndexOfMember);
          final long _tmpItemId;
          _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
          final double _tmpAmount;
          _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
          final double _tmpAmountCAR;
          _tmpAmountCAR = _cursor.getDouble(_cursorIndexOfAmountCAR);
          // The constructor takes member, itemId, amount and amountCAR. The remaining columns are
          // applied with setters, and the five MICR fields map NULL to null.
          _item_1 = new DepositItem(_tmpMember, _tmpItemId, _tmpAmount, _tmpAmountCAR);
          final String _tmpMicrAuxOnUs;
          if (_cursor.isNull(_cursorIndexOfMicrAuxOnUs)) {
            _tmpMicrAuxOnUs = null;
          } else {
            _tmpMicrAuxOnUs = _cursor.getString(_cursorIndexOfMicrAuxOnUs);
          }
          _item_1.setMicrAuxOnUs(_tmpMicrAuxOnUs);
          final String _tmpMicrRouting;
          if (_cursor.isNull(_cursorIndexOfMicrRouting)) {
            _tmpMicrRouting = null;
          } else {
            _tmpMicrRouting = _cursor.getString(_cursorIndexOfMicrRouting);
          }
          _item_1.setMicrRouting(_tmpMicrRouting);
          final String _tmpMicrField4;
          if (_cursor.isNull(_cursorIndexOfMicrField4)) {
            _tmpMicrField4 = null;
          } else {
            _tmpMicrField4 = _cursor.getString(_cursorIndexOfMicrField4);
          }
          _item_1.setMicrField4(_tmpMicrField4);
          final String _tmpMicrAccount;
          if (_cursor.isNull(_cursorIndexOfMicrAccount)) {
            _tmpMicrAccount = null;
          } else {
            _tmpMicrAccount = _cursor.getString(_cursorIndexOfMicrAccount);
          }
          _item_1.setMicrAccount(_tmpMicrAccount);
          final String _tmpMicrTrancode;
          if (_cursor.isNull(_cursorIndexOfMicrTrancode)) {
            _tmpMicrTrancode = null;
          } else {
            _tmpMicrTrancode = _cursor.getString(_cursorIndexOfMicrTrancode);
          }
          _item_1.setMicrTrancode(_tmpMicrTrancode);
          final String _tmpFrontHash;
          // The two hash columns are read without a null check, unlike the MICR columns above.
          _tmpFrontHash = _cursor.getString(_cursorIndexOfFrontHash);
          _item_1.setFrontHash(_tmpFrontHash);
          final String _tmpBackHash;
          _tmpBackHash = _cursor.getString(_cursorIndexOfBackHash);
          _item_1.setBackHash(_tmpBackHash);
          final int _tmpWidthFront;
          _tmpWidthFront = _cursor.getInt(_cursorIndexOfWidthFront);
          _item_1.setWidthFront(_tmpWidthFront);
          final int _tmpHeightFront;
          _tmpHeightFront = _cursor.getInt(_cursorIndexOfHeightFront);
          _item_1.setHeightFront(_tmpHeightFront);
          final int _tmpWidthBack;
          _tmpWidthBack = _cursor.getInt(_cursorIndexOfWidthBack);
          _item_1.setWidthBack(_tmpWidthBack);
          final int _tmpHeightBack;
          _tmpHeightBack = _cursor.getInt(_cursorIndexOfHeightBack);
          _item_1.setHeightBack(_tmpHeightBack);
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfResultsFront);
          // The results columns are stored as text, and each one is turned back into a results
          // object through the shared converter instance.
          final ResultsConverter resultsConverter = ResultsConverter.INSTANCE;
          _item_1.setResultsFront(resultsConverter.toResults(_tmp));
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfResultsBack);
          _item_1.setResultsBack(resultsConverter.toResults(_tmp_1));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Declares no type converters to Room; the results conversion above calls the converter
   * directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
