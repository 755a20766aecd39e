/*
 * Stores polygon geofence JSON in the pulsate_polygon_geofence table through Room: it inserts or
 * replaces one row, deletes all rows, or reads one row. The writes run synchronously in their own
 * transactions. The read returns an RxJava Single that emits the first row, or fails with
 * EmptyResultSetException when the table is empty.
 */
package com.obvora.internal.data.room.polygon;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PulsatePolygonDao_Impl implements PulsatePolygonDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PulsatePolygonGeofenceDBO> __insertionAdapterOfPulsatePolygonGeofenceDBO;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPolygonGeofences;

  public PulsatePolygonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPulsatePolygonGeofenceDBO = new EntityInsertionAdapter<PulsatePolygonGeofenceDBO>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a uid of 0 as NULL; for example, an object whose uid is 0 binds 0
        // here and the column receives NULL.
        return "INSERT OR REPLACE INTO `pulsate_polygon_geofence` (`polygonJSON`,`uid`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PulsatePolygonGeofenceDBO value) {
        if (value.getPolygonJSON() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPolygonJSON());
        }
        // uid is a primitive long, so it is always bound, and 0 is the value that nullif turns
        // into NULL.
        stmt.bindLong(2, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAllPolygonGeofences = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pulsate_polygon_geofence";
      }
    };
  }

  @Override
  public void insertPolygonGeofences(PulsatePolygonGeofenceDBO polygonGeofenceDBO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPulsatePolygonGeofenceDBO.insert(polygonGeofenceDBO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPolygonGeofences() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPolygonGeofences.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPolygonGeofences.release(_stmt);
    }
  }

  @Override
  public Single<PulsatePolygonGeofenceDBO> getAllPolygonGeofences() {
    // The explicit aliases fix the column order, which lets the reader below use positions 0 and 1
    // directly.
    final String _sql = "SELECT `pulsate_polygon_geofence`.`polygonJSON` AS `polygonJSON`, `pulsate_polygon_geofence`.`uid` AS `uid` FROM pulsate_polygon_geofence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<PulsatePolygonGeofenceDBO>() {
      @Override
      public PulsatePolygonGeofenceDBO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPolygonJSON = 0;
          final int _cursorIndexOfUid = 1;
          final PulsatePolygonGeofenceDBO _result;
          // Only the first row is read and any others are ignored; the query has no ORDER BY, so
          // which row comes first is not fixed by the SQL.
          if(_cursor.moveToFirst()) {
            final String _tmpPolygonJSON;
            if (_cursor.isNull(_cursorIndexOfPolygonJSON)) {
              _tmpPolygonJSON = null;
            } else {
              _tmpPolygonJSON = _cursor.getString(_cursorIndexOfPolygonJSON);
            }
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            _result = new PulsatePolygonGeofenceDBO(_tmpPolygonJSON,_tmpUid);
          } else {
            _result = null;
          }
          // An empty table reaches the subscriber as an error whose message includes the SQL text,
          // not as a null value.
          if(_result == null) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the query to Room's pool only when the callable is finalized, so every
        // subscription reuses it.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
