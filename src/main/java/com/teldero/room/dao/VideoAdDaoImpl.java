/*
 * Implements VideoAd persistence against the VideoAd table in the RoomDatabase passed in,
 * following the same pattern as the ReadHistory DAO. The insert and both deletes each run in their
 * own transaction. The two delete paths reuse shared statements that are always released in
 * finally. getList wraps a query in a Single that reads and maps rows only when subscribed.
 */
package com.teldero.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.teldero.room.bean.VideoAd;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoAdDaoImpl implements VideoAdDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<VideoAd> insertionAdapter;

  private final SharedSQLiteStatement deleteStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public VideoAdDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<VideoAd>(database) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so the row gets an autoincrement id; a duplicate
        // nonzero id aborts the insert with a constraint error.
        return "INSERT OR ABORT INTO `VideoAd`(`id`,`newsId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoAd value) {
        stmt.bindLong(1, value.getId());
        // Both columns are NOT NULL integers, so no null branch is needed here.
        stmt.bindLong(2, value.getNewsId());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM videoad WHERE id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM videoad";
        return _query;
      }
    };
  }

  @Override
  public void insert(VideoAd prod) {
    // If insertionAdapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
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
    // The statement is acquired before the transaction begins and released only after it ends,
    // including on failure.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // Zero matching rows is not treated as an error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // Empties the whole table in one statement inside the transaction.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public Single<List<VideoAd>> getList() {
    final String _sql = "SELECT * FROM videoad order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<VideoAd>>() {
      @Override
      public List<VideoAd> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNewsId = _cursor.getColumnIndexOrThrow("newsId");
          final List<VideoAd> _result = new ArrayList<VideoAd>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoAd _item;
            _item = new VideoAd();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpNewsId;
            // newsId is read with getInt, so values wider than 32 bits would be truncated on the
            // way back.
            _tmpNewsId = _cursor.getInt(_cursorIndexOfNewsId);
            _item.setNewsId(_tmpNewsId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returning the pooled query waits until the callable is collected, so repeated
        // subscriptions can still use the statement.
        _statement.release();
      }
    });
  }
}
