/*
 * Supplies the concrete UserDatabase: it creates, checks and opens the SQLite file through a
 * RoomOpenHelper, tracks writes to FavouritedReview, clears data on request, and lazily builds one
 * FavouritedReviewDao_Impl. createOpenHelper wires up a delegate whose createAllTables and
 * validateMigration describe schema version 1, along with the identity hash strings that
 * RoomOpenHelper checks against room_master_table when opening. The helper is then created from
 * the configuration's name and factory.
 */
package com.welravel.funnygamereviews.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class UserDatabase_Impl extends UserDatabase {
  private volatile FavouritedReviewDao _favouritedReviewDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) matches version = 1 on UserDatabase; the first hash string passed at the end is
    // the same one written into room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and nullability here must agree with the TableInfo in validateMigration
        // and with the bindings in FavouritedReviewDao_Impl.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavouritedReview` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recommendationid` INTEGER NOT NULL, `userSteamid` TEXT, `userPlayTime` INTEGER NOT NULL, `review` TEXT, `timestamp_created` INTEGER NOT NULL, `gameId` INTEGER NOT NULL, `gameName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row in room_master_table holding the
        // schema hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6144fc36c1c4a7e3f28c11ec37b394b2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FavouritedReview`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs the callbacks added on the builder, such as the one in UserDatabase.getInstance.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection and starts change tracking before the builder's onOpen
        // callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFavouritedReview = new HashMap<String, TableInfo.Column>(8);
        // The arguments are name, type, not-null and primary key position: only _id has position
        // 1, while recommendationid, for example, is NOT NULL with 0, so it is not part of the
        // key.
        _columnsFavouritedReview.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsFavouritedReview.put("recommendationid", new TableInfo.Column("recommendationid", "INTEGER", true, 0));
        _columnsFavouritedReview.put("userSteamid", new TableInfo.Column("userSteamid", "TEXT", false, 0));
        _columnsFavouritedReview.put("userPlayTime", new TableInfo.Column("userPlayTime", "INTEGER", true, 0));
        _columnsFavouritedReview.put("review", new TableInfo.Column("review", "TEXT", false, 0));
        _columnsFavouritedReview.put("timestamp_created", new TableInfo.Column("timestamp_created", "INTEGER", true, 0));
        _columnsFavouritedReview.put("gameId", new TableInfo.Column("gameId", "INTEGER", true, 0));
        _columnsFavouritedReview.put("gameName", new TableInfo.Column("gameName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavouritedReview = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavouritedReview = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavouritedReview = new TableInfo("FavouritedReview", _columnsFavouritedReview, _foreignKeysFavouritedReview, _indicesFavouritedReview);
        final TableInfo _existingFavouritedReview = TableInfo.read(_db, "FavouritedReview");
        // Throws if the table on disk differs in any column, key, foreign key or index from the
        // version 1 layout, and prints both layouts.
        if (! _infoFavouritedReview.equals(_existingFavouritedReview)) {
          throw new IllegalStateException("Migration didn't properly handle FavouritedReview(com.welravel.funnygamereviews.steamclient.entities.FavouritedReview).\n"
                  + " Expected:\n" + _infoFavouritedReview + "\n"
                  + " Found:\n" + _existingFavouritedReview);
        }
      }
    }, "6144fc36c1c4a7e3f28c11ec37b394b2", "148b1ca228f9944b8c71e5bc26dbe1f4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only this table is observed; data sources that name it are invalidated after writes to it.
    return new InvalidationTracker(this, "FavouritedReview");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FavouritedReview`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint and VACUUM give file space back; VACUUM is
      // skipped while an outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavouritedReviewDao favouritedReviewDao() {
    // The fast path skips the lock; the field is volatile, so a DAO seen here is fully built, and
    // the lock makes concurrent first calls share one instance.
    if (_favouritedReviewDao != null) {
      return _favouritedReviewDao;
    } else {
      synchronized(this) {
        if(_favouritedReviewDao == null) {
          _favouritedReviewDao = new FavouritedReviewDao_Impl(this);
        }
        return _favouritedReviewDao;
      }
    }
  }
}
