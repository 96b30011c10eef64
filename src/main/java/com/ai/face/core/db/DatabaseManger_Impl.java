/*
 * Room database holding two tables, emb_face_tb and analysis_face_tb, each keyed by a text name
 * with a text values column. createOpenHelper builds the SQLite helper: its delegate creates,
 * drops and validates schema version 3 and forwards lifecycle events to registered callbacks.
 * createInvalidationTracker watches both tables so that observers learn of changes. getFaceDao
 * lazily builds a single FaceDaoImpl bound to this database, and clearAllTables empties both
 * tables off the main thread.
 */
package com.ai.face.core.db;

import app.face.db.FaceDao;
import app.face.db.FaceDaoImpl;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DatabaseManger_Impl extends DatabaseManger {
  /**
   * Volatile so that the double-checked lazy creation in getFaceDao publishes a fully constructed
   * instance to other threads.
   */
  public volatile FaceDao faceDao;

  @Override
  public void clearAllTables() {
    // Guards against running the deletes and the VACUUM below on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If either fails, endTransaction runs without
      // setTransactionSuccessful and rolls back, leaving both tables unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `emb_face_tb`");
      _db.execSQL("DELETE FROM `analysis_face_tb`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint copies committed WAL content into the main database file. VACUUM
      // cannot run inside a transaction, so it only reclaims freed space when no outer transaction
      // is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker observes exactly the two table names
    // passed below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "emb_face_tb","analysis_face_tb");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is the schema version. RoomOpenHelper compares the identity hash stored in
    // room_master_table with the first hash argument after this delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables have the same shape. Name is the primary key, so a second row with an
        // existing name conflicts, and neither column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emb_face_tb` (`name` TEXT NOT NULL, `values` TEXT NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `analysis_face_tb` (`name` TEXT NOT NULL, `values` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // The row with id 42 records the schema identity hash. It must stay equal to the identity
        // hash given to RoomOpenHelper below, which is checked when the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4bca49f961ef5d99a8659bf70b0b78a6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration. Callbacks are told only after both tables are gone, so
        // they see an empty schema.
        _db.execSQL("DROP TABLE IF EXISTS `emb_face_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `analysis_face_tb`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database and starts the invalidation tracker before user callbacks run,
        // so queries made in those callbacks are already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any FTS sync triggers before migrations run. onPostMigrate has nothing to
        // restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected schema column by column: primary-key position 1 marks name as the
        // key, and 0 marks values as outside it. TableInfo.read loads the real table and equals
        // compares them. The first mismatch returns an invalid result with the expected and found
        // text, so analysis_face_tb is checked only if emb_face_tb matched.
        final HashMap<String, TableInfo.Column> _columnsEmbFaceTb = new HashMap<String, TableInfo.Column>(2);
        _columnsEmbFaceTb.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmbFaceTb.put("values", new TableInfo.Column("values", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmbFaceTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmbFaceTb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmbFaceTb = new TableInfo("emb_face_tb", _columnsEmbFaceTb, _foreignKeysEmbFaceTb, _indicesEmbFaceTb);
        final TableInfo _existingEmbFaceTb = TableInfo.read(_db, "emb_face_tb");
        if (! _infoEmbFaceTb.equals(_existingEmbFaceTb)) {
          return new RoomOpenHelper.ValidationResult(false, "emb_face_tb(com.ai.face.faceSearch.db.FaceSearchTable).\n"
                  + " Expected:\n" + _infoEmbFaceTb + "\n"
                  + " Found:\n" + _existingEmbFaceTb);
        }
        final HashMap<String, TableInfo.Column> _columnsAnalysisFaceTb = new HashMap<String, TableInfo.Column>(2);
        _columnsAnalysisFaceTb.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalysisFaceTb.put("values", new TableInfo.Column("values", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnalysisFaceTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnalysisFaceTb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnalysisFaceTb = new TableInfo("analysis_face_tb", _columnsAnalysisFaceTb, _foreignKeysAnalysisFaceTb, _indicesAnalysisFaceTb);
        final TableInfo _existingAnalysisFaceTb = TableInfo.read(_db, "analysis_face_tb");
        if (! _infoAnalysisFaceTb.equals(_existingAnalysisFaceTb)) {
          return new RoomOpenHelper.ValidationResult(false, "analysis_face_tb(com.ai.face.core.db.analysis.AnalysisTable).\n"
                  + " Expected:\n" + _infoAnalysisFaceTb + "\n"
                  + " Found:\n" + _existingAnalysisFaceTb);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4bca49f961ef5d99a8659bf70b0b78a6", "7f7295ccc725a323c907e6c73658af73");
    // The helper opens the database file named in the configuration and reports to the callback
    // above. The factory from the configuration creates the concrete helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist, so this list and the required spec set below are both empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters FaceDaoImpl needs, so that Room can check they were supplied when the
    // database was built.
    _typeConvertersMap.put(FaceDao.class, FaceDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FaceDao getFaceDao() {
    // Fast path without locking. The second null check inside synchronized stops two threads from
    // each creating a FaceDaoImpl.
    if (faceDao != null) {
      return faceDao;
    } else {
      synchronized(this) {
        if(faceDao == null) {
          faceDao = new FaceDaoImpl(this);
        }
        return faceDao;
      }
    }
  }
}
