/*
 * Implements AppDatabase for Room schema version 1 over two tables, FinishedModel and TabModel.
 * createOpenHelper builds a RoomOpenHelper delegate that creates, drops, validates and opens the
 * schema, then passes it to the configured SQLite helper factory. The invalidation tracker watches
 * the same two tables, and clearAllTables empties both in one transaction. tabDao lazily creates
 * one TabDaoImpl that every caller shares.
 */
package com.zennemex.allvideodownloader.tab.Databases;

import android.annotation.SuppressLint;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;

import com.zennemex.allvideodownloader.tab.dao.TabDao;
import com.zennemex.allvideodownloader.tab.dao.TabDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // volatile so a TabDaoImpl published inside tabDao's lock is fully visible to threads that read
  // it without locking.
  private volatile TabDao _tabDao;

  @SuppressLint("RestrictedApi")
  @Override
  public android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // Delegate(1) gives the schema version. The strings after the delegate are identity hashes
    // that RoomOpenHelper checks against room_master_table; the first must equal the value
    // createAllTables writes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Each table has a non-null autoincrementing integer id and only nullable TEXT columns
        // otherwise, exactly what validateMigration expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FinishedModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `size` TEXT, `url` TEXT, `thumbnail` TEXT, `website` TEXT, `savepath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TabModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT)");
        // INSERT OR REPLACE on a fixed id keeps one identity row, so running this again overwrites
        // the row instead of adding a second.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a34b78d14ce4602e9949a2ffa710acf4\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays for createAllTables to
        // overwrite.
        _db.execSQL("DROP TABLE IF EXISTS `FinishedModel`");
        _db.execSQL("DROP TABLE IF EXISTS `TabModel`");
      }

      @Override
      public void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Registered callbacks run in list order; a null list means none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks, so a callback's
        // onOpen can already use both.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Column arguments are name, type, not-null flag and primary-key position: id is not null
        // and first in the key, while 0 marks a column outside it. The empty sets mean no foreign
        // keys or indices are expected. Any difference from the table read from disk throws, with
        // both descriptions in the message.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsFinishedModel = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(7);
        _columnsFinishedModel.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFinishedModel.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", false, 0));
        _columnsFinishedModel.put("size", new android.arch.persistence.room.util.TableInfo.Column("size", "TEXT", false, 0));
        _columnsFinishedModel.put("url", new android.arch.persistence.room.util.TableInfo.Column("url", "TEXT", false, 0));
        _columnsFinishedModel.put("thumbnail", new android.arch.persistence.room.util.TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsFinishedModel.put("website", new android.arch.persistence.room.util.TableInfo.Column("website", "TEXT", false, 0));
        _columnsFinishedModel.put("savepath", new android.arch.persistence.room.util.TableInfo.Column("savepath", "TEXT", false, 0));
        final android.arch.persistence.room.util.TableInfo _infoFinishedModel = new android.arch.persistence.room.util.TableInfo("FinishedModel", _columnsFinishedModel, new HashSet<>(0), new HashSet<>(0));
        final android.arch.persistence.room.util.TableInfo _existingFinishedModel = android.arch.persistence.room.util.TableInfo.read(_db, "FinishedModel");
        if (! _infoFinishedModel.equals(_existingFinishedModel)) {
          throw new IllegalStateException("Migration didn't properly handle FinishedModel(com.pasificapp.video.Models.UserPrefModels.FinishedModel).\n"
                  + " Expected:\n" + _infoFinishedModel + "\n"
                  + " Found:\n" + _existingFinishedModel);
        }
        // TabModel is checked the same way against its three columns.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTabModel = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsTabModel.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTabModel.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", false, 0));
        _columnsTabModel.put("url", new android.arch.persistence.room.util.TableInfo.Column("url", "TEXT", false, 0));
        final android.arch.persistence.room.util.TableInfo _infoTabModel = new android.arch.persistence.room.util.TableInfo("TabModel", _columnsTabModel, new HashSet<>(0), new HashSet<>(0));
        final android.arch.persistence.room.util.TableInfo _existingTabModel = android.arch.persistence.room.util.TableInfo.read(_db, "TabModel");
        if (! _infoTabModel.equals(_existingTabModel)) {
          throw new IllegalStateException("Migration didn't properly handle TabModel(com.pasificapp.video.Models.UserPrefModels.TabModel).\n"
                  + " Expected:\n" + _infoTabModel + "\n"
                  + " Found:\n" + _existingTabModel);
        }
      }
    }, "a34b78d14ce4602e9949a2ffa710acf4", "e9f44256c9a6012eb3ff29c5b2aa764e");
    // The helper opens the database named in the configuration, and all schema work goes through
    // the RoomOpenHelper callback built above.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @SuppressLint("RestrictedApi")
  @Override
  public android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    // Writes to either listed table notify observers registered with the tracker.
    return new android.arch.persistence.room.InvalidationTracker(this, "FinishedModel","TabModel");
  }

  @SuppressLint("RestrictedApi")
  @Override
  public void clearAllTables() {
    // Blocking disk work, so a call from the main thread fails this assertion.
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so the tables are emptied together or, if a delete
      // throws, neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FinishedModel`");
      _db.execSQL("DELETE FROM `TabModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // endTransaction runs even if a delete throws. The checkpoint cursor is closed at once, and
      // VACUUM, which SQLite refuses inside a transaction, runs only when no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TabDao tabDao() {
    // Double-checked locking: once set, the fast path skips the lock, and the second null check
    // inside it stops two first callers from each creating a TabDaoImpl.
    if (_tabDao != null) {
      return _tabDao;
    } else {
      synchronized(this) {
        if(_tabDao == null) {
          _tabDao = new TabDaoImpl(this);
        }
        return _tabDao;
      }
    }
  }

}
