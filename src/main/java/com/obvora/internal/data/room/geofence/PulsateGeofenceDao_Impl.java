/*
 * Stores and reads geofence rows and active-geofence records in a Room database. Writes go through
 * two reusable insert-or-replace adapters and one shared delete statement, and each write runs
 * inside its own transaction on the calling thread. Reads return RxJava Singles that run their
 * query only when subscribed. The full-table read yields a possibly empty list, while the two
 * keyed lookups build one object from the first matching row or fail with EmptyResultSetException.
 * The database passed to the constructor is shared by every method.
 */
package com.obvora.internal.data.room.geofence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO;
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PulsateGeofenceDao_Impl implements PulsateGeofenceDao {
    /**
     * Database that owns every statement and transaction here; the adapters and the shared
     * statement below are bound to it at construction.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PulsateActiveGeofenceDBO> __insertionAdapterOfPulsateActiveGeofenceDBO;
    private final EntityInsertionAdapter<PulsateGeofenceDBO> __insertionAdapterOfPulsateGeofenceDBO;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllGeofences;

    public PulsateGeofenceDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfPulsateActiveGeofenceDBO = new EntityInsertionAdapter<PulsateActiveGeofenceDBO>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, PulsateActiveGeofenceDBO value) {
                if (value.getGuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getGuid());
                }
                statement.bindLong(2, value.getTransition());
                statement.bindLong(3, value.getTime_millis());
                if (value.getUid() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getUid());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE means a new row that clashes with a stored row on a unique or primary
                // key deletes that row first, so recording the same active geofence again
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `pulsate_active_geofence` (`guid`,`transition`,`time_millis`,`uid`) VALUES (?,?,?,?)";
            }
        };
        this.__insertionAdapterOfPulsateGeofenceDBO = new EntityInsertionAdapter<PulsateGeofenceDBO>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, PulsateGeofenceDBO value) {
                if (value.getGuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getGuid());
                }
                if (value.getLat() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getLat());
                }
                if (value.getLng() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getLng());
                }
                if (value.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getName());
                }
                // Radius is a primitive, so it needs no null check and is always bound as an
                // integer.
                statement.bindLong(5, value.getRadius());
                if (value.getType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getType());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `pulsate_geofence` (`guid`,`lat`,`lng`,`name`,`radius`,`type`) VALUES (?,?,?,?,?,?)";
            }
        };
        // One statement object, reused across calls through acquire and release, that clears every
        // row of pulsate_geofence; rows in pulsate_active_geofence are left untouched.
        this.__preparedStmtOfDeleteAllGeofences = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM pulsate_geofence";
            }
        };
    }

    /**
     * No type converters are needed because every column maps directly to a string or a number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.obvora.internal.data.room.geofence.PulsateGeofenceDao
    public void insertGeofences(List<PulsateGeofenceDBO> geofences) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        // The whole list goes in one transaction. If, say, the third of five rows fails,
        // endTransaction runs without setTransactionSuccessful and the first two are rolled back
        // as well.
        this.__db.beginTransaction();
        try {
            // Binds and runs the insert once per element; an empty list commits an empty
            // transaction.
            this.__insertionAdapterOfPulsateGeofenceDBO.insert(geofences);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.obvora.internal.data.room.geofence.PulsateGeofenceDao
    public void deleteAllGeofences() {
        this.__db.assertNotSuspendingTransaction();
        // Taken from the shared statement before the transaction and handed back in the finally
        // block so a later call can reuse it.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAllGeofences.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllGeofences.release(acquire);
        }
    }

    @Override // com.obvora.internal.data.room.geofence.PulsateGeofenceDao
    public Single<List<PulsateGeofenceDBO>> getAllGeofences() {
        // Columns are aliased in a fixed order so the loop below can read them by position 0 to 5
        // instead of looking up names.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `pulsate_geofence`.`guid` AS `guid`, `pulsate_geofence`.`lat` AS `lat`, `pulsate_geofence`.`lng` AS `lng`, `pulsate_geofence`.`name` AS `name`, `pulsate_geofence`.`radius` AS `radius`, `pulsate_geofence`.`type` AS `type` FROM pulsate_geofence", 0);
        // Nothing runs until subscription. Each subscriber reruns the query with the same
        // statement object, and an empty table yields an empty list rather than an error.
        return RxRoom.createSingle(new Callable<List<PulsateGeofenceDBO>>() {
            @Override // java.util.concurrent.Callable
            public List<PulsateGeofenceDBO> call() throws Exception {
                Cursor _cursor = DBUtil.query(PulsateGeofenceDao_Impl.this.__db, _statement, false, null);
                try {
                    // getCount sizes the list to the row count up front, so an empty result
                    // allocates an empty list.
                    List<PulsateGeofenceDBO> list = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Each nullable text column is checked with isNull so SQL NULL becomes a
                        // Java null; radius is read straight into an int.
                        list.add(new PulsateGeofenceDBO(_cursor.isNull(0) ? null : _cursor.getString(0), _cursor.isNull(1) ? null : _cursor.getString(1), _cursor.isNull(2) ? null : _cursor.getString(2), _cursor.isNull(3) ? null : _cursor.getString(3), _cursor.getInt(4), _cursor.isNull(5) ? null : _cursor.getString(5)));
                    }
                    return list;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled query object only when this callable is garbage collected,
            // because every subscription to the Single needs the bound statement again.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override // com.obvora.internal.data.room.geofence.PulsateGeofenceDao
    public Single<PulsateGeofenceDBO> getGeofenceWithGuid(String guid) {
        // LIKE rather than = means percent and underscore characters in guid act as wildcards, and
        // SQLite matches ASCII letters regardless of case. Several rows can therefore match, and
        // only the first is used.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_geofence WHERE guid LIKE ?", 1);
        // A null guid binds SQL NULL, and LIKE NULL matches no row, so the Single then fails with
        // EmptyResultSetException.
        if (guid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, guid);
        }
        return RxRoom.createSingle(new Callable<PulsateGeofenceDBO>() {
            @Override // java.util.concurrent.Callable
            public PulsateGeofenceDBO call() throws Exception {
                PulsateGeofenceDBO _result;
                Cursor _cursor = DBUtil.query(PulsateGeofenceDao_Impl.this.__db, _statement, false, null);
                try {
                    // Columns are found by name because SELECT * leaves their order to the table
                    // definition; a column that is absent throws here.
                    int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    if (_cursor.moveToFirst()) {
                        String _tmpGuid = _cursor.isNull(_cursorIndexOfGuid) ? null : _cursor.getString(_cursorIndexOfGuid);
                        String _tmpLat = _cursor.isNull(_cursorIndexOfLat) ? null : _cursor.getString(_cursorIndexOfLat);
                        String _tmpLng = _cursor.isNull(_cursorIndexOfLng) ? null : _cursor.getString(_cursorIndexOfLng);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        int _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
                        String _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                        _result = new PulsateGeofenceDBO(_tmpGuid, _tmpLat, _tmpLng, _tmpName, _tmpRadius, _tmpType);
                    } else {
                        _result = null;
                    }
                    // A lookup that finds no row is reported as an error rather than as null,
                    // because a Single cannot emit null.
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

    @Override // com.obvora.internal.data.room.geofence.PulsateGeofenceDao
    public Single<PulsateActiveGeofenceDBO> getActiveGeofence(String guid) {
        // The argument is compared with the uid column. A null argument binds NULL, which = never
        // matches, so that call always ends in EmptyResultSetException.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_active_geofence WHERE uid=?", 1);
        if (guid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, guid);
        }
        return RxRoom.createSingle(new Callable<PulsateActiveGeofenceDBO>() {
            @Override // java.util.concurrent.Callable
            public PulsateActiveGeofenceDBO call() throws Exception {
                PulsateActiveGeofenceDBO _result;
                Cursor _cursor = DBUtil.query(PulsateGeofenceDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    int _cursorIndexOfTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "transition");
                    int _cursorIndexOfTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "time_millis");
                    int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    if (_cursor.moveToFirst()) {
                        String _tmpGuid = _cursor.isNull(_cursorIndexOfGuid) ? null : _cursor.getString(_cursorIndexOfGuid);
                        int _tmpTransition = _cursor.getInt(_cursorIndexOfTransition);
                        // time_millis is read as a long so the full 64-bit value bound with
                        // bindLong comes back unchanged.
                        long _tmpTime_millis = _cursor.getLong(_cursorIndexOfTimeMillis);
                        String _tmpUid = _cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid);
                        _result = new PulsateActiveGeofenceDBO(_tmpGuid, _tmpTransition, _tmpTime_millis, _tmpUid);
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

    @Override // com.obvora.internal.data.room.geofence.PulsateGeofenceDao
    public void insertActiveGeofence(PulsateActiveGeofenceDBO activeGeofence) {
        // A single insert still gets its own transaction, like the list insert; a stored row that
        // clashes on a key is replaced.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPulsateActiveGeofenceDBO.insert(activeGeofence);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
