/*
 * Keeps deposit items and their check images in a Room database: item fields live in the
 * DepositItem table and image blobs in the DepositImage table, and both are addressed by the pair
 * of member and itemId. The constructor builds every SQL string and entity adapter once, and the
 * methods then reuse them. Inserts and whole-row updates go through the entity adapters, targeted
 * column updates and clears go through shared statements, and image reads and the item list go
 * through pooled queries. Every write runs inside a transaction on the shared RoomDatabase, and
 * the capture, create and delete-deposit methods run the inherited DepositRepository logic inside
 * one such transaction. Result lists are stored as text through ResultsConverter and parsed back
 * when items are read.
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

import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.ResultsConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Answers the DepositRepository data methods with SQL against the database given to the
 * constructor, and wraps the inherited multi-step operations in a transaction.
 */
public final class DepositItemDao extends DepositRepository {

    /**
     * Owner of every adapter and statement below; all transactions begin and end on it, and
     * observeItems uses its invalidation tracker to learn when DepositItem changes.
     */
    public final RoomDatabase __db;
    /**
     * Writes all 17 DepositItem columns with OR REPLACE, so a new row that conflicts with an
     * existing one on a unique or primary key replaces it instead of failing.
     */
    public final EntityInsertionAdapter<DepositItem> __insertionAdapterOfDepositItem;
    /**
     * Writes one DepositImage row holding the four image blobs, also with OR REPLACE.
     */
    public final EntityInsertionAdapter<DepositImageBundle> __insertionAdapterOfDepositImageBundle;
    /**
     * Deletes by member and itemId only, so the entity passed to it needs nothing but those two
     * values.
     */
    public final EntityDeletionOrUpdateAdapter<DepositItem> __deletionAdapterOfDepositItem;
    /**
     * Rewrites every column of the row found by member and itemId.
     */
    public final EntityDeletionOrUpdateAdapter<DepositItem> __updateAdapterOfDepositItem;
    /**
     * Each shared statement is compiled once and handed out by acquire; the caller must release it
     * afterwards, which every method here does in an outer finally so that an exception during
     * execution still returns it.
     */
    public final SharedSQLiteStatement updateItemAmountStatement;
    public final SharedSQLiteStatement updateResultsBackStatement;
    public final SharedSQLiteStatement updateFrontHashStatement;
    public final SharedSQLiteStatement updateImageFrontStatement;
    public final SharedSQLiteStatement updateBackHashStatement;
    public final SharedSQLiteStatement updateImageBackStatement;
    /**
     * Resets the computed values of an item without removing its row.
     */
    public final SharedSQLiteStatement clearItemResultsStatement;
    /**
     * Nulls the image blobs while keeping the DepositImage row.
     */
    public final SharedSQLiteStatement clearImagesStatement;

    public DepositItemDao(RoomDatabase database) {
        __db = database;
        __insertionAdapterOfDepositItem = new EntityInsertionAdapter<DepositItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DepositItem` (`member`,`itemId`,`micrAuxOnUs`,`micrRouting`,`micrField4`,`micrAccount`,`micrTrancode`,`amount`,`amountCAR`,`frontHash`,`backHash`,`widthFront`,`heightFront`,`widthBack`,`heightBack`,`resultsFront`,`resultsBack`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Positions follow the column list in createQuery. The five MICR strings may be null
            // and then store SQL NULL, while member, both hashes and the two converted result
            // strings go through bindString without a null check, so the entity is expected to
            // carry non-null values there.
            @Override
            public void bind(SupportSQLiteStatement statement, DepositItem entity) {
                statement.bindString(1, entity.getMember());
                statement.bindLong(2, entity.getItemId());
                if (entity.getMicrAuxOnUs() == null) statement.bindNull(3);
                else statement.bindString(3, entity.getMicrAuxOnUs());
                if (entity.getMicrRouting() == null) statement.bindNull(4);
                else statement.bindString(4, entity.getMicrRouting());
                if (entity.getMicrField4() == null) statement.bindNull(5);
                else statement.bindString(5, entity.getMicrField4());
                if (entity.getMicrAccount() == null) statement.bindNull(6);
                else statement.bindString(6, entity.getMicrAccount());
                if (entity.getMicrTrancode() == null) statement.bindNull(7);
                else statement.bindString(7, entity.getMicrTrancode());
                statement.bindDouble(8, entity.getAmount());
                statement.bindDouble(9, entity.getAmountCAR());
                statement.bindString(10, entity.getFrontHash());
                statement.bindString(11, entity.getBackHash());
                // The int image sizes widen to long for bindLong; a width of 1600 is stored as the
                // integer 1600.
                statement.bindLong(12, entity.getWidthFront());
                statement.bindLong(13, entity.getHeightFront());
                statement.bindLong(14, entity.getWidthBack());
                statement.bindLong(15, entity.getHeightBack());
                // Result lists become text through fromResults; observeItems parses them back with
                // toResults, so both directions must stay in step.
                final ResultsConverter converter = ResultsConverter.INSTANCE;
                statement.bindString(16, converter.fromResults(entity.getResultsFront()));
                statement.bindString(17, converter.fromResults(entity.getResultsBack()));
            }
        };
        __insertionAdapterOfDepositImageBundle = new EntityInsertionAdapter<DepositImageBundle>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DepositImage` (`member`,`itemId`,`imageFront`,`imageFrontColor`,`imageBack`,`imageBackColor`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DepositImageBundle entity) {
                statement.bindString(1, entity.getMember());
                statement.bindLong(2, entity.getItemId());
                if (entity.getFrontImage() == null) statement.bindNull(3);
                else statement.bindBlob(3, entity.getFrontImage());
                if (entity.getFrontResultsImage() == null) statement.bindNull(4);
                else statement.bindBlob(4, entity.getFrontResultsImage());
                if (entity.getBackImage() == null) statement.bindNull(5);
                else statement.bindBlob(5, entity.getBackImage());
                if (entity.getBackResultsImage() == null) statement.bindNull(6);
                else statement.bindBlob(6, entity.getBackResultsImage());
            }
        };
        __deletionAdapterOfDepositItem = new EntityDeletionOrUpdateAdapter<DepositItem>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DepositItem` WHERE `member` = ? AND `itemId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DepositItem entity) {
                statement.bindString(1, entity.getMember());
                statement.bindLong(2, entity.getItemId());
            }
        };
        __updateAdapterOfDepositItem = new EntityDeletionOrUpdateAdapter<DepositItem>(database) {
            @Override
            public String createQuery() {
                // With OR ABORT a constraint violation aborts this statement and raises an
                // exception, while a key that matches no row simply updates nothing and raises no
                // error.
                return "UPDATE OR ABORT `DepositItem` SET `member` = ?,`itemId` = ?,`micrAuxOnUs` = ?,`micrRouting` = ?,`micrField4` = ?,`micrAccount` = ?,`micrTrancode` = ?,`amount` = ?,`amountCAR` = ?,`frontHash` = ?,`backHash` = ?,`widthFront` = ?,`heightFront` = ?,`widthBack` = ?,`heightBack` = ?,`resultsFront` = ?,`resultsBack` = ? WHERE `member` = ? AND `itemId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DepositItem entity) {
                statement.bindString(1, entity.getMember());
                statement.bindLong(2, entity.getItemId());
                if (entity.getMicrAuxOnUs() == null) statement.bindNull(3);
                else statement.bindString(3, entity.getMicrAuxOnUs());
                if (entity.getMicrRouting() == null) statement.bindNull(4);
                else statement.bindString(4, entity.getMicrRouting());
                if (entity.getMicrField4() == null) statement.bindNull(5);
                else statement.bindString(5, entity.getMicrField4());
                if (entity.getMicrAccount() == null) statement.bindNull(6);
                else statement.bindString(6, entity.getMicrAccount());
                if (entity.getMicrTrancode() == null) statement.bindNull(7);
                else statement.bindString(7, entity.getMicrTrancode());
                statement.bindDouble(8, entity.getAmount());
                statement.bindDouble(9, entity.getAmountCAR());
                statement.bindString(10, entity.getFrontHash());
                statement.bindString(11, entity.getBackHash());
                statement.bindLong(12, entity.getWidthFront());
                statement.bindLong(13, entity.getHeightFront());
                statement.bindLong(14, entity.getWidthBack());
                statement.bindLong(15, entity.getHeightBack());
                final ResultsConverter converter = ResultsConverter.INSTANCE;
                statement.bindString(16, converter.fromResults(entity.getResultsFront()));
                statement.bindString(17, converter.fromResults(entity.getResultsBack()));
                // Positions 18 and 19 feed the WHERE clause with the entity's own key, the same
                // values bound at 1 and 2, so the row is found by its current key and the key
                // columns are rewritten unchanged; this adapter cannot move a row to a different
                // key.
                statement.bindString(18, entity.getMember());
                statement.bindLong(19, entity.getItemId());
            }
        };


        updateItemAmountStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Ten parameters in order: the two amounts, the five MICR values, the front
                // results string, then member and itemId; saveItemDetails binds them.
                return "UPDATE DepositItem SET amount = ?, amountCAR = ?, micrAuxOnus = ?, micrRouting = ?, micrField4 = ?, micrAccount = ?, micrTrancode = ?, resultsFront = ? WHERE member = ? AND itemId = ?";
            }
        };

        updateResultsBackStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound by saveHash, which places its string in the resultsBack column.
                return "UPDATE DepositItem SET resultsBack = ? WHERE member = ? AND itemId = ?";
            }
        };

        updateFrontHashStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound by saveFrontDetails; besides hash and size it also overwrites
                // resultsFront.
                return "UPDATE DepositItem SET frontHash = ?, widthFront = ?, heightFront = ?, resultsFront = ? WHERE member = ? AND itemId = ?";
            }
        };

        updateImageFrontStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only changes an existing DepositImage row; with no row for the key the update
                // affects zero rows and nothing is stored.
                return "UPDATE DepositImage SET imageFront = ?, imageFrontColor = ? WHERE member = ? AND itemId = ?";
            }
        };

        updateBackHashStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound by saveBackDetails; unlike the front version it leaves resultsBack
                // untouched.
                return "UPDATE DepositItem SET backHash = ?, widthBack = ?, heightBack = ? WHERE member = ? AND itemId = ?";
            }
        };

        updateImageBackStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Like the front image update, it writes nothing when no DepositImage row exists
                // for the key.
                return "UPDATE DepositImage SET imageBack = ?, imageBackColor = ? WHERE member = ? AND itemId = ?";
            }
        };

        clearItemResultsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Eight columns reset: amounts and the four sizes become 0 and both result strings
                // become empty; hashes and MICR strings keep their values.
                return "UPDATE DepositItem SET amount = 0, amountCAR = 0, widthFront = 0, heightFront = 0, widthBack = 0, heightBack = 0, resultsFront = '', resultsBack = '' WHERE member = ? AND itemId = ?";
            }
        };

        clearImagesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The row stays, so later updates from saveFrontImages and saveBackImages still
                // find it.
                return "UPDATE DepositImage SET imageFront = null, imageFrontColor = null, imageBack = null, imageBackColor = null WHERE member = ? AND itemId = ?";
            }
        };

    }

    /**
     * Returns an empty list, so no converter classes are requested from outside; ResultsConverter
     * is used directly through its INSTANCE.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Clears the item's computed values and then deletes its DepositItem row in a single
     * transaction, so either both changes take effect or neither does.
     */
    @Override
    public void deleteItem(final String member, final long itemId) {
        // Room rejects this blocking call when a suspending transaction is active on the database,
        // failing fast instead of running the write.
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in the outer finally, so it is returned
        // even if beginTransaction or the update throws.
        final SupportSQLiteStatement _stmt = clearItemResultsStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, member);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, itemId);
        try {
            __db.beginTransaction();
            try {
                // Runs while the row still exists. If no row has this key, both this clear and the
                // delete that follows change nothing and neither raises an error; the delete needs
                // only the key, so the item it is handed carries zero amounts.
                _stmt.executeUpdateDelete();
                // Then the item row itself goes; its image row follows through ON DELETE CASCADE.
                __deletionAdapterOfDepositItem.handle(new DepositItem(member, itemId, 0.0, 0.0));
                // Reached only when both statements succeed; otherwise endTransaction rolls the
                // clear back as well.
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            clearItemResultsStatement.release(_stmt);
        }
    }

    @Override
    public void deleteImageBundle(final String member, final long itemId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = clearImagesStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, member);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, itemId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            clearImagesStatement.release(_stmt);
        }
    }

    @Override
    public void insertItems(final DepositItem... items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDepositItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertItem(final DepositItem item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDepositItem.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void createDeposit(String member, long itemId) {
        __db.beginTransaction();
        try {
            DepositItemDao.super.createDeposit(member, itemId);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertImageBundle(final DepositImageBundle bundle) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDepositImageBundle.insert(bundle);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteDeposit(String member, long itemId) {
        __db.beginTransaction();
        try {
            DepositItemDao.super.deleteDeposit(member, itemId);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public byte[] loadFrontImage(final String member, final long itemId) {
        final String _sql = "SELECT imageFront FROM DepositImage WHERE member = ? AND itemId = ?";
        // Takes a query from Room's pool sized for two arguments; the release in the finally
        // returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, member);
        _argIndex = 2;
        _statement.bindLong(_argIndex, itemId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final byte[] _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getBlob(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query both run even when reading the blob
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public byte[] loadBackImage(final String member, final long itemId) {
        final String _sql = "SELECT imageBack FROM DepositImage WHERE member = ? AND itemId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, member);
        _argIndex = 2;
        _statement.bindLong(_argIndex, itemId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final byte[] _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getBlob(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public byte[] loadFrontResultsImage(final String member, final long itemId) {
        final String _sql = "SELECT imageFrontColor FROM DepositImage WHERE member = ? AND itemId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, member);
        _argIndex = 2;
        _statement.bindLong(_argIndex, itemId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final byte[] _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getBlob(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public byte[] loadBackResultsImage(final String member, final long itemId) {
        final String _sql = "SELECT imageBackColor FROM DepositImage WHERE member = ? AND itemId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, member);
        _argIndex = 2;
        _statement.bindLong(_argIndex, itemId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final byte[] _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getBlob(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<DepositItem>> observeItems(String member) {
        final String _sql = "SELECT * FROM DepositItem WHERE member = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, member);
        // The array names the only table watched; writes that touch DepositImage alone do not
        // refresh this list. The false argument means the query is not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"DepositItem"}, false, new Callable<List<DepositItem>>() {
            @Override
            public List<DepositItem> call() throws Exception {
                // The same bound query runs on every refresh, so it is released only in finalize
                // rather than after each run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indices are looked up by name on each run; getColumnIndexOrThrow
                    // throws if a column is missing from the result.
                    final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    final int _cursorIndexOfMicrAuxOnUs = CursorUtil.getColumnIndexOrThrow(_cursor, "micrAuxOnUs");
                    final int _cursorIndexOfMicrRouting = CursorUtil.getColumnIndexOrThrow(_cursor, "micrRouting");
                    final int _cursorIndexOfMicrField4 = CursorUtil.getColumnIndexOrThrow(_cursor, "micrField4");
                    final int _cursorIndexOfMicrAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "micrAccount");
                    final int _cursorIndexOfMicrTrancode = CursorUtil.getColumnIndexOrThrow(_cursor, "micrTrancode");
                    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
                    final int _cursorIndexOfAmountCAR = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCAR");
                    final int _cursorIndexOfFrontHash = CursorUtil.getColumnIndexOrThrow(_cursor, "frontHash");
                    final int _cursorIndexOfBackHash = CursorUtil.getColumnIndexOrThrow(_cursor, "backHash");
                    final int _cursorIndexOfWidthFront = CursorUtil.getColumnIndexOrThrow(_cursor, "widthFront");
                    final int _cursorIndexOfHeightFront = CursorUtil.getColumnIndexOrThrow(_cursor, "heightFront");
                    final int _cursorIndexOfWidthBack = CursorUtil.getColumnIndexOrThrow(_cursor, "widthBack");
                    final int _cursorIndexOfHeightBack = CursorUtil.getColumnIndexOrThrow(_cursor, "heightBack");
                    final int _cursorIndexOfResultsFront = CursorUtil.getColumnIndexOrThrow(_cursor, "resultsFront");
                    final int _cursorIndexOfResultsBack = CursorUtil.getColumnIndexOrThrow(_cursor, "resultsBack");
                    // The list is sized from the row count; a member with no items yields an empty
                    // list, not null.
                    final List<DepositItem> _result = new ArrayList<DepositItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DepositItem _item;
                        final String _tmpMember;
                        _tmpMember = _cursor.getString(_cursorIndexOfMember);
                        final long _tmpItemId;
                        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
                        final double _tmpAmount;
                        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                        final double _tmpAmountCAR;
                        _tmpAmountCAR = _cursor.getDouble(_cursorIndexOfAmountCAR);
                        // The constructor takes only the key and the two amounts; every other
                        // column is applied through the setters that follow.
                        _item = new DepositItem(_tmpMember, _tmpItemId, _tmpAmount, _tmpAmountCAR);
                        final String _tmpMicrAuxOnUs;
                        // MICR columns may hold NULL, which becomes a null field instead of a
                        // string.
                        if (_cursor.isNull(_cursorIndexOfMicrAuxOnUs)) {
                            _tmpMicrAuxOnUs = null;
                        } else {
                            _tmpMicrAuxOnUs = _cursor.getString(_cursorIndexOfMicrAuxOnUs);
                        }
                        _item.setMicrAuxOnUs(_tmpMicrAuxOnUs);
                        final String _tmpMicrRouting;
                        if (_cursor.isNull(_cursorIndexOfMicrRouting)) {
                            _tmpMicrRouting = null;
                        } else {
                            _tmpMicrRouting = _cursor.getString(_cursorIndexOfMicrRouting);
                        }
                        _item.setMicrRouting(_tmpMicrRouting);
                        final String _tmpMicrField4;
                        if (_cursor.isNull(_cursorIndexOfMicrField4)) {
                            _tmpMicrField4 = null;
                        } else {
                            _tmpMicrField4 = _cursor.getString(_cursorIndexOfMicrField4);
                        }
                        _item.setMicrField4(_tmpMicrField4);
                        final String _tmpMicrAccount;
                        if (_cursor.isNull(_cursorIndexOfMicrAccount)) {
                            _tmpMicrAccount = null;
                        } else {
                            _tmpMicrAccount = _cursor.getString(_cursorIndexOfMicrAccount);
                        }
                        _item.setMicrAccount(_tmpMicrAccount);
                        final String _tmpMicrTrancode;
                        if (_cursor.isNull(_cursorIndexOfMicrTrancode)) {
                            _tmpMicrTrancode = null;
                        } else {
                            _tmpMicrTrancode = _cursor.getString(_cursorIndexOfMicrTrancode);
                        }
                        _item.setMicrTrancode(_tmpMicrTrancode);
                        final String _tmpFrontHash;
                        // Hash, size and result columns are read without NULL checks, unlike the
                        // MICR columns above.
                        _tmpFrontHash = _cursor.getString(_cursorIndexOfFrontHash);
                        _item.setFrontHash(_tmpFrontHash);
                        final String _tmpBackHash;
                        _tmpBackHash = _cursor.getString(_cursorIndexOfBackHash);
                        _item.setBackHash(_tmpBackHash);
                        final int _tmpWidthFront;
                        _tmpWidthFront = _cursor.getInt(_cursorIndexOfWidthFront);
                        _item.setWidthFront(_tmpWidthFront);
                        final int _tmpHeightFront;
                        _tmpHeightFront = _cursor.getInt(_cursorIndexOfHeightFront);
                        _item.setHeightFront(_tmpHeightFront);
                        final int _tmpWidthBack;
                        _tmpWidthBack = _cursor.getInt(_cursorIndexOfWidthBack);
                        _item.setWidthBack(_tmpWidthBack);
                        final int _tmpHeightBack;
                        _tmpHeightBack = _cursor.getInt(_cursorIndexOfHeightBack);
                        _item.setHeightBack(_tmpHeightBack);
                        final List<Integer> _tmpResultsFront;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfResultsFront);
                        // toResults is the inverse of the fromResults call in the insert and
                        // update adapters, turning the stored text back into a list of integers.
                        _tmpResultsFront = ResultsConverter.INSTANCE.toResults(_tmp);
                        _item.setResultsFront(_tmpResultsFront);
                        final List<Integer> _tmpResultsBack;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfResultsBack);
                        _tmpResultsBack = ResultsConverter.INSTANCE.toResults(_tmp_1);
                        _item.setResultsBack(_tmpResultsBack);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Releases the pooled query once the Callable itself is finalized, since every
                // refresh reuses it until then.
                _statement.release();
            }
        });
    }

    @Override
    public void updateItems(final DepositItem... items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfDepositItem.handleMultiple(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void saveBackCapture(String member, long itemId, byte[] colorImage, byte[] binaryImage,
                                String hash, int width, int height) {
        __db.beginTransaction();
        try {
            DepositItemDao.super.saveBackCapture(member, itemId, colorImage, binaryImage, hash, width, height);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void saveBackDetails(final String member, final long itemId, final String hash,
                                final int width, final int height) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateBackHashStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, hash);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, width);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, height);
        _argIndex = 4;
        _stmt.bindString(_argIndex, member);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, itemId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            updateBackHashStatement.release(_stmt);
        }
    }

    @Override
    public void saveBackImages(final String member, final long itemId, final byte[] binaryImage,
                               final byte[] colorImage) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateImageBackStatement.acquire();
        int _argIndex = 1;
        // A null image stores NULL and so clears any earlier value rather than keeping it.
        if (binaryImage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindBlob(_argIndex, binaryImage);
        }
        _argIndex = 2;
        if (colorImage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindBlob(_argIndex, colorImage);
        }
        _argIndex = 3;
        _stmt.bindString(_argIndex, member);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, itemId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            updateImageBackStatement.release(_stmt);
        }
    }

    @Override
    public void saveHash(final String member, final long itemId, final String hash) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateResultsBackStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, hash);
        _argIndex = 2;
        _stmt.bindString(_argIndex, member);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, itemId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            updateResultsBackStatement.release(_stmt);
        }
    }

    @Override
    public void saveFrontCapture(String member, long itemId, byte[] colorImage, byte[] binaryImage,
                                 String hash, int width, int height, String results) {
        __db.beginTransaction();
        try {
            DepositItemDao.super.saveFrontCapture(member, itemId, colorImage, binaryImage, hash, width, height, results);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void saveFrontDetails(final String member, final long itemId, final String hash,
                                 final int width, final int height, final String results) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateFrontHashStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, hash);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, width);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, height);
        _argIndex = 4;
        _stmt.bindString(_argIndex, results);
        _argIndex = 5;
        _stmt.bindString(_argIndex, member);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, itemId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            updateFrontHashStatement.release(_stmt);
        }
    }

    @Override
    public void saveFrontImages(final String member, final long itemId, final byte[] binaryImage,
                                final byte[] colorImage) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateImageFrontStatement.acquire();
        int _argIndex = 1;
        // Null stores NULL, clearing a previously saved image.
        if (binaryImage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindBlob(_argIndex, binaryImage);
        }
        _argIndex = 2;
        if (colorImage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindBlob(_argIndex, colorImage);
        }
        _argIndex = 3;
        _stmt.bindString(_argIndex, member);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, itemId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            updateImageFrontStatement.release(_stmt);
        }
    }

    @Override
    public void saveItemDetails(final String member, final long itemId, final double amount,
                                final double amountCAR, final String auxOnUs, final String routing,
                                final String field4, final String account, final String trancode,
                                final String frontResults) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateItemAmountStatement.acquire();
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, amount);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, amountCAR);
        _argIndex = 3;
        // A null MICR argument stores NULL rather than keeping the old value, so callers pass
        // every field they want to keep.
        if (auxOnUs == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, auxOnUs);
        }
        _argIndex = 4;
        if (routing == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, routing);
        }
        _argIndex = 5;
        if (field4 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, field4);
        }
        _argIndex = 6;
        if (account == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, account);
        }
        _argIndex = 7;
        if (trancode == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, trancode);
        }
        _argIndex = 8;
        // frontResults has no null branch, unlike the MICR strings, so it must be non-null.
        _stmt.bindString(_argIndex, frontResults);
        _argIndex = 9;
        _stmt.bindString(_argIndex, member);
        _argIndex = 10;
        _stmt.bindLong(_argIndex, itemId);
        try {
            __db.beginTransaction();
            try {
                // A key with no DepositItem row makes this update affect zero rows; no error is
                // raised and nothing is inserted.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            updateItemAmountStatement.release(_stmt);
        }
    }
}
