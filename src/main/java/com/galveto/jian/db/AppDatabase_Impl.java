/*
 * Concrete Room database for AppDatabase. createOpenHelper builds a RoomOpenHelper whose schema
 * work is done by an AppDatabaseDelegate holding this object. createInvalidationTracker watches
 * the two tables, and each DAO getter builds its DAO once per database object. The static
 * accessors expose the callback list, the database field and invalidation-tracker setup to code
 * outside this class.
 */
package com.galveto.jian.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galveto.jian.db.dao.LikeDao;
import com.galveto.jian.db.dao.PlayRecordDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.migration.AppDatabaseDelegate;

import s.LikeDaoImpl;
import s.PlayRecordDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO; volatile so that the unlocked null check in likeDao sees a fully constructed
   * instance.
   */
  public volatile LikeDaoImpl likeDaoImpl;

  public volatile PlayRecordDaoImpl playRecordDaoImpl;

  // Accessors for the open-helper delegate, which lives in another package
  public static List getCallbacks(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbackList(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void setDatabase(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
  }

  public static List listCallbacks(AppDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * Runs Room's internal tracker setup, which needs the opened database.
   */
  public static void initInvalidationTracker(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The two hex strings are passed as RoomOpenHelper's identity hash and legacy hash arguments,
    // which Room compares with the hash stored in the database when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new AppDatabaseDelegate(this), "c20d2302223eb2a1bf28203c48bdb3d4", "f732901e9ef8b249fc8f4ab8ffc429aa");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty; observers can watch the two
    // table names given.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "zjn_like_data","zjn_play_record_data");
  }

  @Override
  public final void clearAllTables() {
    // Room's main-thread check; the builder's allowMainThreadQueries setting decides whether it
    // throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `zjn_like_data`");
      _db.execSQL("DELETE FROM `zjn_play_record_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM then shrinks the file, but
      // only outside a transaction, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LikeDao.class, Collections.emptyList());
    _typeConvertersMap.put(PlayRecordDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Double-checked creation: once the DAO exists, the fast path skips locking, and the second null
   * check inside the lock stops two threads from each building one.
   */
  @Override
  public final LikeDao likeDao() {
    if (likeDaoImpl != null) {
      return likeDaoImpl;
    } else {
      synchronized(this) {
        if(likeDaoImpl == null) {
          likeDaoImpl = new LikeDaoImpl(this);
        }
        return likeDaoImpl;
      }
    }
  }

  /**
   * Same once-only lazy creation as likeDao, sharing the lock on this object.
   */
  @Override
  public final PlayRecordDao playRecordDao() {
    if (playRecordDaoImpl != null) {
      return playRecordDaoImpl;
    } else {
      synchronized(this) {
        if(playRecordDaoImpl == null) {
          playRecordDaoImpl = new PlayRecordDaoImpl(this);
        }
        return playRecordDaoImpl;
      }
    }
  }
}
