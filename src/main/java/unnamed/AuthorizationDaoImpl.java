/*
 * Writes Authorization objects into the authorizations table through a Room insertion adapter
 * inside a transaction, and reads every row back as LiveData. Each row maps appId to column id,
 * the AuthResponse through JsonConverters to column auth, and refreshTime to its own column. The
 * read side registers a table observer on first compute, so any write to the table triggers a
 * fresh read of the whole table. The pooled query statement is held for the life of the LiveData
 * holder and released in its finalize.
 */
package unnamed;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ellevex.skyeye.model.AuthResponse;
import com.ellevex.skyeye.model.Authorization;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stores Authorization rows in the authorizations table, keyed by appId. The token response is
 * kept as Gson JSON text and read back through the same converter.
 */
public class AuthorizationDaoImpl implements AuthorizationDao {

    /**
     * Every method here uses this database for its transactions, queries and invalidation tracker.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor; it holds the insert SQL and binds an Authorization into it
     * for each insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfAuthorization;

    /**
     * Writing and reading use this one converter, so the JSON text stored on insert is parsed back
     * by the matching method.
     */
    private final JsonConverters __jsonConverters = new JsonConverters();

    public AuthorizationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAuthorization = new EntityInsertionAdapter<Authorization>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a new token for the same appId takes the place of the old row.
                return "INSERT OR REPLACE INTO `authorizations`(`id`,`auth`,`refreshTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Authorization value) {
                // A null appId is bound as SQL NULL rather than throwing; whether the table
                // accepts it is up to its schema.
                if (value.getAppId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAppId());
                }
                // The converter's result may be null, and then the auth column is stored as NULL.
                String _tmp = __jsonConverters.authResponseToJson(value.getAuth());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                stmt.bindLong(3, value.getRefreshTime());
            }
        };
    }

    @Override
    public void insertAuthorization(Authorization authorization) {
        // The insert runs in a transaction. If it throws before setTransactionSuccessful,
        // endTransaction in the finally block rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAuthorization.insert(authorization);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Authorization>> getAuthorizations() {
        final String _sql = "SELECT * FROM authorizations";
        // The count is 0 because the SQL has no placeholders to bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Authorization>>() {
            private InvalidationTracker.Observer _observer;
            @Override
            protected List<Authorization> compute() {
                // Registered on the first compute only, so a recompute adds no second observer.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("authorizations") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // invalidate makes the LiveData run compute again, which re-reads the
                            // whole table.
                            invalidate();
                        }
                    };
                    // The tracker holds this observer only weakly, so it stays alive only while
                    // this computable keeps it in _observer.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indexes are looked up once per compute. getColumnIndexOrThrow throws
                    // if a column is missing.
                    final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfAuth = _cursor.getColumnIndexOrThrow("auth");
                    final int _cursorIndexOfRefreshTime = _cursor.getColumnIndexOrThrow("refreshTime");
                    // The list is presized to the row count. An empty table yields an empty list,
                    // never null.
                    final List<Authorization> _result = new ArrayList<Authorization>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                        // A NULL auth column comes back from getString as null and goes to the
                        // converter as is.
                        final AuthResponse _tmpAuth = __jsonConverters.jsonToAuthResponse(_cursor.getString(_cursorIndexOfAuth));
                        final long _tmpRefreshTime = _cursor.getLong(_cursorIndexOfRefreshTime);
                        _result.add(new Authorization(_tmpAppId, _tmpAuth, _tmpRefreshTime));
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when a conversion or read throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled statement once the holder is garbage-collected.
                _statement.release();
            }
        }.getLiveData();
    }
}
