/*
 * Saves and loads inbox and message records in a Room database, each holding its content as a JSON
 * string keyed by alias, or by guid plus alias. Two insert-or-replace adapters handle writes, each
 * inside its own transaction on the calling thread. The two reads return RxJava Singles that run
 * their query when subscribed, build one object from the first matching row, and fail with
 * EmptyResultSetException when no row matches.
 */
package com.obvora.internal.data.room.inbox;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO;
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PulsateInboxDao_Impl implements PulsateInboxDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PulsateInboxDBO> __insertionAdapterOfPulsateInboxDBO;
    private final EntityInsertionAdapter<PulsateMessagesDBO> __insertionAdapterOfPulsateMessagesDBO;

    public PulsateInboxDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfPulsateInboxDBO = new EntityInsertionAdapter<PulsateInboxDBO>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, PulsateInboxDBO value) {
                if (value.getAlias() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getAlias());
                }
                if (value.getInboxJSON() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getInboxJSON());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // When a new row clashes with a stored one on a unique or primary key, the stored
                // row is replaced, so saving again keeps only the latest JSON.
                return "INSERT OR REPLACE INTO `pulsate_inbox` (`alias`,`inboxJSON`) VALUES (?,?)";
            }
        };
        this.__insertionAdapterOfPulsateMessagesDBO = new EntityInsertionAdapter<PulsateMessagesDBO>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, PulsateMessagesDBO value) {
                if (value.getGuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getGuid());
                }
                if (value.getAlias() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAlias());
                }
                if (value.getMessagesJSON() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getMessagesJSON());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `pulsate_messages` (`guid`,`alias`,`messagesJSON`) VALUES (?,?,?)";
            }
        };
    }

    /**
     * No type converters are needed because every column here is plain text.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.obvora.internal.data.room.inbox.PulsateInboxDao
    public void insertInbox(PulsateInboxDBO inboxDBO) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        // If the insert throws, endTransaction runs without setTransactionSuccessful and nothing
        // is written.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPulsateInboxDBO.insert(inboxDBO);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.obvora.internal.data.room.inbox.PulsateInboxDao
    public Single<PulsateInboxDBO> getInboxForAlias(String alias) {
        // A null alias binds NULL, which = never matches, so the Single fails instead of returning
        // a row with a null alias.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_inbox WHERE alias=?", 1);
        if (alias == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, alias);
        }
        // The query runs only on subscription and reruns for each subscriber, using the same bound
        // statement.
        return RxRoom.createSingle(new Callable<PulsateInboxDBO>() {
            @Override // java.util.concurrent.Callable
            public PulsateInboxDBO call() throws Exception {
                PulsateInboxDBO _result;
                Cursor _cursor = DBUtil.query(PulsateInboxDao_Impl.this.__db, _statement, false, null);
                try {
                    // Columns are looked up by name because SELECT * leaves their order to the
                    // table definition; an absent column throws here.
                    int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
                    int _cursorIndexOfInboxJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "inboxJSON");
                    if (_cursor.moveToFirst()) {
                        String _tmpAlias = _cursor.isNull(_cursorIndexOfAlias) ? null : _cursor.getString(_cursorIndexOfAlias);
                        String _tmpInboxJSON = _cursor.isNull(_cursorIndexOfInboxJSON) ? null : _cursor.getString(_cursorIndexOfInboxJSON);
                        _result = new PulsateInboxDBO(_tmpAlias, _tmpInboxJSON);
                    } else {
                        _result = null;
                    }
                    // No matching row is turned into an error because a Single cannot emit null.
                    if (_result != null) {
                        return _result;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                } finally {
                    _cursor.close();
                }
            }

            // Gives the pooled statement back only when this callable is garbage collected, since
            // every subscription reuses it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override // com.obvora.internal.data.room.inbox.PulsateInboxDao
    public void insertMessages(PulsateMessagesDBO messagesDBO) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPulsateMessagesDBO.insert(messagesDBO);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.obvora.internal.data.room.inbox.PulsateInboxDao
    public Single<PulsateMessagesDBO> getMessages(String guid, String alias) {
        // Both guid and alias must match. If either argument is null, no row can match and the
        // Single fails with EmptyResultSetException.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_messages WHERE guid=? AND alias=?", 2);
        if (guid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, guid);
        }
        if (alias == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, alias);
        }
        return RxRoom.createSingle(new Callable<PulsateMessagesDBO>() {
            @Override // java.util.concurrent.Callable
            public PulsateMessagesDBO call() throws Exception {
                PulsateMessagesDBO _result;
                Cursor _cursor = DBUtil.query(PulsateInboxDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
                    int _cursorIndexOfMessagesJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "messagesJSON");
                    // If the pair matches more than one row, only the first is read.
                    if (_cursor.moveToFirst()) {
                        String _tmpGuid = _cursor.isNull(_cursorIndexOfGuid) ? null : _cursor.getString(_cursorIndexOfGuid);
                        String _tmpAlias = _cursor.isNull(_cursorIndexOfAlias) ? null : _cursor.getString(_cursorIndexOfAlias);
                        String _tmpMessagesJSON = _cursor.isNull(_cursorIndexOfMessagesJSON) ? null : _cursor.getString(_cursorIndexOfMessagesJSON);
                        _result = new PulsateMessagesDBO(_tmpGuid, _tmpAlias, _tmpMessagesJSON);
                    } else {
                        _result = null;
                    }
                    if (_result != null) {
                        return _result;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
}
