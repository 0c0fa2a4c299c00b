package com.ellevex.skyeye.data;

import android.arch.persistence.room.RoomDatabase;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.AuthorizationDao;
import unnamed.AuthorizationDaoImpl;
import unnamed.EventDao;
import unnamed.EventDaoImpl;
import unnamed.af;
import unnamed.ag;
import unnamed.ap;
import unnamed.as;
import unnamed.av;
import unnamed.az;

public class AnalyticsDatabase_Impl extends AnalyticsDatabase {
  private volatile EventDao _eventDao;

  private volatile AuthorizationDao _authorizationDao;

  @Override
  public ag b(ap configuration) {
    final av _openCallback = new av(configuration, new av.a(1) {
      @Override
      public void b(af _db) {
        // Creates both tables and stores the schema hash. This hash literal must equal the first
        // string passed along with this callback below.
        _db.c("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventKey` TEXT NOT NULL, `eventAttribute` TEXT, `eventTime` INTEGER NOT NULL, `eventTerminal` TEXT NOT NULL, `userProfile` TEXT NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `authorizations` (`id` TEXT NOT NULL, `auth` TEXT NOT NULL, `refreshTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"eba94435e29b261becdcb85e6dd18459\")");
      }

      @Override
      public void a(af _db) {
        // Drops only the two entity tables and leaves room_master_table in place.
        _db.c("DROP TABLE IF EXISTS `events`");
        _db.c("DROP TABLE IF EXISTS `authorizations`");
      }

      @Override
      public void d(af _db) {
        if (AnalyticsDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AnalyticsDatabase_Impl.this.c.size(); _i < _size; _i++) {
            ((RoomDatabase.b) AnalyticsDatabase_Impl.this.c.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(af _db) {
        // The opened database is stored on this instance before the shared open step and any
        // registered callbacks run.
        AnalyticsDatabase_Impl.this.a = _db;
        AnalyticsDatabase_Impl.this.a(_db);
        if (AnalyticsDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AnalyticsDatabase_Impl.this.c.size(); _i < _size; _i++) {
            ((RoomDatabase.b) AnalyticsDatabase_Impl.this.c.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void e(af _db) {
        // This is the expected shape of events and must match the CREATE TABLE above. id is
        // primary-key column 1, and eventAttribute is the only nullable column. Any difference
        // throws and reports both the expected and the found shape.
        final HashMap<String, az.a> _columnsEvents = new HashMap<String, az.a>(6);
        _columnsEvents.put("id", new az.a("id", "INTEGER", true, 1));
        _columnsEvents.put("eventKey", new az.a("eventKey", "TEXT", true, 0));
        _columnsEvents.put("eventAttribute", new az.a("eventAttribute", "TEXT", false, 0));
        _columnsEvents.put("eventTime", new az.a("eventTime", "INTEGER", true, 0));
        _columnsEvents.put("eventTerminal", new az.a("eventTerminal", "TEXT", true, 0));
        _columnsEvents.put("userProfile", new az.a("userProfile", "TEXT", true, 0));
        final HashSet<az.b> _foreignKeysEvents = new HashSet<az.b>(0);
        final HashSet<az.d> _indicesEvents = new HashSet<az.d>(0);
        final az _infoEvents = new az("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final az _existingEvents = az.a(_db, "events");
        if (! _infoEvents.equals(_existingEvents)) {
          throw new IllegalStateException("Migration didn't properly handle events(com.ellevex.skyeye.model.Event).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        // Runs the same check for authorizations, which is keyed by its TEXT id.
        final HashMap<String, az.a> _columnsAuthorizations = new HashMap<String, az.a>(3);
        _columnsAuthorizations.put("id", new az.a("id", "TEXT", true, 1));
        _columnsAuthorizations.put("auth", new az.a("auth", "TEXT", true, 0));
        _columnsAuthorizations.put("refreshTime", new az.a("refreshTime", "INTEGER", true, 0));
        final HashSet<az.b> _foreignKeysAuthorizations = new HashSet<az.b>(0);
        final HashSet<az.d> _indicesAuthorizations = new HashSet<az.d>(0);
        final az _infoAuthorizations = new az("authorizations", _columnsAuthorizations, _foreignKeysAuthorizations, _indicesAuthorizations);
        final az _existingAuthorizations = az.a(_db, "authorizations");
        if (! _infoAuthorizations.equals(_existingAuthorizations)) {
          throw new IllegalStateException("Migration didn't properly handle authorizations(com.ellevex.skyeye.model.Authorization).\n"
                  + " Expected:\n" + _infoAuthorizations + "\n"
                  + " Found:\n" + _existingAuthorizations);
        }
      }
    }, "eba94435e29b261becdcb85e6dd18459", "ada99fcee3aeee8e6833b7ff9d86ba3e");
    final ag.b _sqliteConfig = ag.b.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final ag _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public as c() {
    // Lists every table this database owns. A new table must be added here as well.
    return new as(this, "events","authorizations");
  }

  @Override
  public EventDao eventDao() {
    // Creates one DAO per database on first use. The volatile field lets later calls return
    // without locking, and the null check is repeated inside the lock.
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

  @Override
  public AuthorizationDao authorizationDao() {
    // Uses the same lazy single-instance pattern as eventDao.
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
