/*
 * Stores and reads feed data as raw JSON strings and never parses them. The constructor builds two
 * REPLACE insert adapters that every write reuses. Reads pass a query and an inline row mapper to
 * PulsateDaoCalls.queryOne, and writes pass an adapter and an entity to PulsateDaoCalls.insert.
 */
package com.obvora.internal.features.feed.feed.data.room;


import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvora.internal.data.room.PulsateDaoCalls;
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO;
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the inbox and messages tables, in suspend form; the feed JSON is stored as an
 * opaque string per alias, and a thread's messages per guid.
 */
public final class PulsateFeedDao_Impl implements PulsateFeedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PulsateInboxDBO> __insertionAdapterOfPulsateInboxDBO;

  private final EntityInsertionAdapter<PulsateMessagesDBO> __insertionAdapterOfPulsateMessagesDBO;

  public PulsateFeedDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // With REPLACE, each insertInbox overwrites a stored row with the same key, so the table keeps
    // the latest JSON instead of failing on a repeat.
    this.__insertionAdapterOfPulsateInboxDBO = new EntityInsertionAdapter<PulsateInboxDBO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pulsate_inbox` (`alias`,`inboxJSON`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PulsateInboxDBO entity) {
        statement.bindString(1, entity.getAlias());
        statement.bindString(2, entity.getInboxJSON());
      }
    };
    this.__insertionAdapterOfPulsateMessagesDBO = new EntityInsertionAdapter<PulsateMessagesDBO>(__db) {
      @Override
      public String createQuery() {
        // Writes guid, alias and JSON in that order, matching bind positions 1 to 3 below.
        return "INSERT OR REPLACE INTO `pulsate_messages` (`guid`,`alias`,`messagesJSON`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PulsateMessagesDBO entity) {
        statement.bindString(1, entity.getGuid());
        statement.bindString(2, entity.getAlias());
        statement.bindString(3, entity.getMessagesJSON());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getInboxForAlias(final String alias,
      final Continuation<? super PulsateInboxDBO> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_inbox WHERE alias = ?", 1);
    _statement.bindString(1, alias);
    // No row for the alias gives null: the feed was never stored for this user.
    return PulsateDaoCalls.queryOne(__db, _statement, cursor -> new PulsateInboxDBO(
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "alias")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "inboxJSON"))), $completion);
  }

  @Override
  public Object getMessages(final String guid, final String alias,
      final Continuation<? super PulsateMessagesDBO> $completion) {
    // A row is found only if it was stored under this guid and this alias together, so messages
    // another alias stored for the same guid are not returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pulsate_messages WHERE guid = ? AND alias = ?", 2);
    _statement.bindString(1, guid);
    _statement.bindString(2, alias);
    return PulsateDaoCalls.queryOne(__db, _statement, cursor -> new PulsateMessagesDBO(
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "guid")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "alias")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "messagesJSON"))), $completion);
  }

  @Override
  public Object insertInbox(final PulsateInboxDBO inbox, final Continuation<? super Unit> $completion) {
    // Goes through the REPLACE adapter, so the stored inbox JSON is overwritten whole, never
    // merged with the old value.
    return PulsateDaoCalls.insert(__db, __insertionAdapterOfPulsateInboxDBO, inbox, $completion);
  }

  @Override
  public Object insertMessages(final PulsateMessagesDBO messages,
      final Continuation<? super Unit> $completion) {
    // Goes through the REPLACE adapter, so a thread's stored messages JSON is overwritten whole,
    // never merged with the old value.
    return PulsateDaoCalls.insert(__db, __insertionAdapterOfPulsateMessagesDBO, messages, $completion);
  }
}
