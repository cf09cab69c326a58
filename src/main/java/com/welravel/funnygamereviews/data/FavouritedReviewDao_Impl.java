/*
 * Implements FavouritedReviewDao on a RoomDatabase with the SQL written out. An insertion adapter,
 * a deletion adapter and a shared delete statement are built once in the constructor and reused on
 * each call. Write methods run in a transaction that is committed only if the statement completes
 * without throwing. Read methods acquire a RoomSQLiteQuery, run it through db.query, and close the
 * cursor and release the query in finally. favouriteReviews returns a factory of
 * LimitOffsetDataSource pages that map each cursor row onto a new FavouritedReview.
 */
package com.welravel.funnygamereviews.data;

import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.database.Cursor;

import com.welravel.funnygamereviews.steamclient.entities.FavouritedReview;

import java.util.ArrayList;
import java.util.List;

public class FavouritedReviewDao_Impl implements FavouritedReviewDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final SharedSQLiteStatement preparedStmtDeleteByReviewId;

  public FavouritedReviewDao_Impl(RoomDatabase db) {
    this.db = db;
    // Binds the fields to the eight placeholders in column order; nullable strings get bindNull,
    // because bindString does not accept null.
    this.insertionAdapter = new EntityInsertionAdapter<FavouritedReview>(db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, FavouritedReview value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.recommendationid);
        if (value.userSteamid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userSteamid);
        }
        stmt.bindLong(4, value.userPlayTime);
        if (value.review == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.review);
        }
        stmt.bindLong(6, value.timestamp_created);
        stmt.bindLong(7, value.gameId);
        if (value.gameName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.gameName);
        }
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement _id.
        // For example, a new FavouritedReview with id 0 gets a fresh key, while id 5 is stored as
        // 5, and INSERT OR ABORT fails if that _id already exists.
        return "INSERT OR ABORT INTO `FavouritedReview`(`_id`,`recommendationid`,`userSteamid`,`userPlayTime`,`review`,`timestamp_created`,`gameId`,`gameName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }
    };
    // Deletes by the _id primary key only, so the entity must carry the _id it was read with; its
    // other fields are ignored.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FavouritedReview>(db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, FavouritedReview value) {
        stmt.bindLong(1, value.id);
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `FavouritedReview` WHERE `_id` = ?";
      }
    };
    // One compiled statement is shared across calls; acquire and release in deleteByReviewId
    // control its reuse.
    this.preparedStmtDeleteByReviewId = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favouritedreview WHERE recommendationid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(FavouritedReview... favouritedReview) {
    this.db.beginTransaction();
    try {
      // All rows passed as varargs go in one transaction, so a failing row, such as a duplicate
      // _id, also rolls back the rows inserted before it.
      insertionAdapter.insert(favouritedReview);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void delete(FavouritedReview favouritedReview) {
    this.db.beginTransaction();
    try {
      deletionAdapter.handle(favouritedReview);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteByReviewId(long recommendationid) {
    final SupportSQLiteStatement _stmt = preparedStmtDeleteByReviewId.acquire();
    this.db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, recommendationid);
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // Released in finally so the statement is returned even when the delete throws.
      preparedStmtDeleteByReviewId.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, FavouritedReview> favouriteReviews() {
    final String _sql = "SELECT * FROM FavouritedReview ORDER BY _id DESC";
    // Acquired once here and shared by every data source the factory creates, since the query
    // takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, FavouritedReview>() {
      @Override
      public LimitOffsetDataSource<FavouritedReview> create() {
        // Naming the FavouritedReview table lets Room invalidate this data source when that table
        // changes, so the paged list reloads after an insert or delete.
        return new LimitOffsetDataSource<FavouritedReview>(db, _statement, false, "FavouritedReview") {
          @Override
          protected List<FavouritedReview> convertRows(Cursor cursor) {
            // Column positions are looked up by name for each page; getColumnIndexOrThrow fails at
            // once if the SELECT * columns no longer include a field.
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfRecommendationid = cursor.getColumnIndexOrThrow("recommendationid");
            final int _cursorIndexOfUserSteamid = cursor.getColumnIndexOrThrow("userSteamid");
            final int _cursorIndexOfUserPlayTime = cursor.getColumnIndexOrThrow("userPlayTime");
            final int _cursorIndexOfReview = cursor.getColumnIndexOrThrow("review");
            final int _cursorIndexOfTimestampCreated = cursor.getColumnIndexOrThrow("timestamp_created");
            final int _cursorIndexOfGameId = cursor.getColumnIndexOrThrow("gameId");
            final int _cursorIndexOfGameName = cursor.getColumnIndexOrThrow("gameName");
            final List<FavouritedReview> _result = new ArrayList<FavouritedReview>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FavouritedReview _item;
              _item = new FavouritedReview();
              _item.id = cursor.getInt(_cursorIndexOfId);
              _item.recommendationid = cursor.getLong(_cursorIndexOfRecommendationid);
              _item.userSteamid = cursor.getString(_cursorIndexOfUserSteamid);
              _item.userPlayTime = cursor.getInt(_cursorIndexOfUserPlayTime);
              _item.review = cursor.getString(_cursorIndexOfReview);
              _item.timestamp_created = cursor.getLong(_cursorIndexOfTimestampCreated);
              _item.gameId = cursor.getInt(_cursorIndexOfGameId);
              _item.gameName = cursor.getString(_cursorIndexOfGameName);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<Long> getAllIds() {
    final String _sql = "SELECT recommendationid FROM FavouritedReview";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // The list is pre-sized to the cursor's row count.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer favouriteReviewsCount() {
    final String _sql = "SELECT COUNT(*) FROM FavouritedReview";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final Integer _result;
      // For an empty table, COUNT(*) still returns one row holding 0, so the result is 0.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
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
}
