/*
 * Room database behind AnalyticsDatabase that defines the events and authorizations tables, checks
 * their shape after migrations, registers both for change tracking and lazily creates one DAO of
 * each kind. Room calls createOpenHelper when the database is first opened. The RoomOpenHelper
 * delegate then creates the tables in a new file and checks the stored identity hash against the
 * one given here. On open it records the database and starts invalidation tracking before any user
 * callbacks run.
 */
package com.ellevex.skyeye.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.AuthorizationDao;
import unnamed.AuthorizationDaoImpl;
import unnamed.EventDao;
import unnamed.EventDaoImpl;

public class AnalyticsDatabase_Impl extends AnalyticsDatabase {
  /**
   * Volatile so that the unlocked null check in eventDao sees a fully built instance when another
   * thread has published it.
   */
  private volatile EventDao _eventDao;

  private volatile AuthorizationDao _authorizationDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version, and the hash passed after the delegate must equal the one
    // createAllTables writes into room_master_table, or opening an existing file fails its
    // identity check.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // events has an autoincrementing integer key, and eventAttribute is its only nullable
        // column, which matches the false flag given for it in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventKey` TEXT NOT NULL, `eventAttribute` TEXT, `eventTime` INTEGER NOT NULL, `eventTerminal` TEXT NOT NULL, `userProfile` TEXT NOT NULL)");
        // authorizations is keyed by its text id, so a second row with the same id hits the
        // primary key instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `authorizations` (`id` TEXT NOT NULL, `auth` TEXT NOT NULL, `refreshTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row in room_master_table even if this runs again on an
        // existing file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"eba94435e29b261becdcb85e6dd18459\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays and is overwritten by
        // the next createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        _db.execSQL("DROP TABLE IF EXISTS `authorizations`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks are optional, so a null list is skipped rather than iterated.
        if (AnalyticsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AnalyticsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AnalyticsDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored first so the invalidation tracker and the callbacks that
        // follow work against it.
        AnalyticsDatabase_Impl.this.mDatabase = _db;
        AnalyticsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AnalyticsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AnalyticsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AnalyticsDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file. The last Column argument is the column's position in the primary key, with
        // 0 meaning it is not part of the key. For example, id is INTEGER, not null, position 1.
        // Any difference in columns, types, nullability, keys, foreign keys or indices throws, and
        // the message shows both shapes.
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(6);
        _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEvents.put("eventKey", new TableInfo.Column("eventKey", "TEXT", true, 0));
        _columnsEvents.put("eventAttribute", new TableInfo.Column("eventAttribute", "TEXT", false, 0));
        _columnsEvents.put("eventTime", new TableInfo.Column("eventTime", "INTEGER", true, 0));
        _columnsEvents.put("eventTerminal", new TableInfo.Column("eventTerminal", "TEXT", true, 0));
        _columnsEvents.put("userProfile", new TableInfo.Column("userProfile", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final TableInfo _existingEvents = TableInfo.read(_db, "events");
        if (! _infoEvents.equals(_existingEvents)) {
          throw new IllegalStateException("Migration didn't properly handle events(com.ellevex.skyeye.model.Event).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        // Same check for authorizations, where the text id is the only primary-key column.
        final HashMap<String, TableInfo.Column> _columnsAuthorizations = new HashMap<String, TableInfo.Column>(3);
        _columnsAuthorizations.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAuthorizations.put("auth", new TableInfo.Column("auth", "TEXT", true, 0));
        _columnsAuthorizations.put("refreshTime", new TableInfo.Column("refreshTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthorizations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthorizations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuthorizations = new TableInfo("authorizations", _columnsAuthorizations, _foreignKeysAuthorizations, _indicesAuthorizations);
        final TableInfo _existingAuthorizations = TableInfo.read(_db, "authorizations");
        if (! _infoAuthorizations.equals(_existingAuthorizations)) {
          throw new IllegalStateException("Migration didn't properly handle authorizations(com.ellevex.skyeye.model.Authorization).\n"
                  + " Expected:\n" + _infoAuthorizations + "\n"
                  + " Found:\n" + _existingAuthorizations);
        }
      }
    }, "eba94435e29b261becdcb85e6dd18459");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the concrete SQLite helper; this method only
    // supplies the name and the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify observers; a table not named here does not trigger
    // change notifications.
    return new InvalidationTracker(this, "events","authorizations");
  }

  /**
   * Lazy creation with a check both outside and inside a lock on the database instance, so every
   * caller shares one EventDaoImpl.
   */
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDaoImpl(this);
        }
        return _eventDao;
      }
    }
  }

  /**
   * Same lazy pattern as eventDao, and it takes the same lock object.
   */
  @Override
  public AuthorizationDao authorizationDao() {
    if (_authorizationDao != null) {
      return _authorizationDao;
    } else {
      synchronized(this) {
        if(_authorizationDao == null) {
          _authorizationDao = new AuthorizationDaoImpl(this);
        }
        return _authorizationDao;
      }
    }
  }
}
