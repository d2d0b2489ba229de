/*
 * Implements ReadHistory persistence against the ReadHistory table through the RoomDatabase it is
 * given. Writes run inside a database transaction. Each delete reuses one shared compiled
 * statement, acquired before the transaction and released in the finally block. Reads are deferred
 * into a Single that queries and maps the cursor only when subscribed.
 */
package com.teldero.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.teldero.room.bean.ReadHistory;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ReadHistoryDaoImpl implements ReadHistoryDao {
  private final RoomDatabase database;

  /**
   * Holds the compiled INSERT, reused for every insert call.
   */
  private final EntityInsertionAdapter<ReadHistory> insertionAdapter;

  /**
   * Shared statements are reused across calls, so each use must pair acquire with release.
   */
  private final SharedSQLiteStatement deleteStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public ReadHistoryDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ReadHistory>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id.
        // For example, a new ReadHistory with id 0 gets a fresh id, while an explicit id of 5 that
        // already exists hits OR ABORT and fails with a constraint error.
        return "INSERT OR ABORT INTO `ReadHistory`(`id`,`userId`,`history`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadHistory value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL; both text columns allow it.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getHistory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHistory());
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // SQLite matches table names without regard to case, so readhistory resolves to the
        // `ReadHistory` table.
        final String _query = "DELETE FROM readhistory WHERE id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM readhistory";
        return _query;
      }
    };
  }

  /**
   * Wrapping the single insert in a transaction means a failed insert leaves nothing behind;
   * endTransaction in finally rolls back when setTransactionSuccessful was not reached.
   */
  @Override
  public void insert(ReadHistory prod) {
    database.beginTransaction();
    try {
      insertionAdapter.insert(prod);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(int id) {
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // Binds the id to the only placeholder; an id with no matching row deletes nothing and
      // raises no error.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Release follows endTransaction so the shared statement is returned even when the delete
      // throws.
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // With no WHERE clause, every row is removed in one statement.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public Single<List<ReadHistory>> getReadList() {
    final String _sql = "SELECT * FROM readhistory order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<ReadHistory>>() {
      @Override
      public List<ReadHistory> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfHistory = _cursor.getColumnIndexOrThrow("history");
          // The list is pre-sized from the row count, which is 0 for an empty table.
          final List<ReadHistory> _result = new ArrayList<ReadHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReadHistory _item;
            _item = new ReadHistory();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserId;
            // getString returns null for a NULL column, so userId and history may be null on the
            // returned items.
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpHistory;
            _tmpHistory = _cursor.getString(_cursorIndexOfHistory);
            _item.setHistory(_tmpHistory);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a mapping failure still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when the callable is garbage-collected, so it stays
        // usable for every subscription until then.
        _statement.release();
      }
    });
  }
}
