/*
 * Implements EventDao on a Room database. Inserts and batch deletes go through prepared-statement
 * adapters inside a transaction. getEvents returns LiveData that runs its query again whenever the
 * events table changes. Terminal and UserProfile fields are stored as JSON text through
 * JsonConverters, written on insert and parsed back for each row on read, so both directions must
 * agree on the format.
 */
package unnamed;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ellevex.skyeye.model.Event;
import com.ellevex.skyeye.model.Terminal;
import com.ellevex.skyeye.model.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EventDaoImpl implements EventDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfEvent;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEvent;

    private final JsonConverters __jsonConverters = new JsonConverters();

    public EventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
            @Override
            public String createQuery() {
                // The placeholders bind in column order: id, eventKey, eventAttribute, eventTime,
                // eventTerminal, userProfile. nullif writes an id that is still 0 as NULL rather
                // than 0. OR ABORT makes a constraint conflict throw, so the transaction is never
                // marked successful.
                return "INSERT OR ABORT INTO `events`(`id`,`eventKey`,`eventAttribute`,`eventTime`,`eventTerminal`,`userProfile`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Event value) {
                stmt.bindLong(1, value.getId());
                if (value.getEventKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventKey());
                }
                if (value.getEventAttribute() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEventAttribute());
                }
                stmt.bindLong(4, value.getEventTime());

                // The converter's JSON is bound as text, and a null result becomes SQL NULL.
                // getEvents later hands that NULL back to the converter when it reads the row.
                String _tmp_1 = __jsonConverters.terminalToJson(value.getEventTerminal());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                String _tmp_2 = __jsonConverters.userProfileToJson(value.getUserProfile());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }
            }
        };
        this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on id alone, so only the id of each Event passed in matters. An
                // id with no matching row deletes nothing and raises no error.
                return "DELETE FROM `events` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Event value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insertEvent(Event event) {
        // endTransaction sits in finally, so it runs even if the adapter throws, while
        // setTransactionSuccessful is reached only when the write succeeded.
        __db.beginTransaction();
        try {
            __insertionAdapterOfEvent.insert(event);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteEvents(List<Event> events) {
        __db.beginTransaction();
        try {
            // handleMultiple binds and runs the delete once for each list element, all inside this
            // one transaction. A failure part way through rolls back the earlier deletes as well.
            // An empty list commits with no change.
            __deletionAdapterOfEvent.handleMultiple(events);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Event>> getEvents() {
        final String _sql = "SELECT * FROM events ORDER BY id";
        // The query takes no arguments. Its statement is acquired once for each returned LiveData,
        // reused on every recompute, and given back in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Event>>() {
            // Kept in a field because the tracker holds the observer only weakly. Without this
            // strong reference the observer could be collected and updates would stop.
            private InvalidationTracker.Observer _observer;
            @Override
            protected List<Event> compute() {
                // The observer is registered on the first compute, and this null check stops later
                // recomputes from adding duplicates.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("events") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // invalidate schedules compute to run again, so any insert or delete
                            // on events delivers a fresh list to active observers.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indices are looked up by name once, before the loop.
                    // getColumnIndexOrThrow fails at once if a column is missing.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfEventKey = _cursor.getColumnIndexOrThrow("eventKey");
                    final int _cursorIndexOfEventAttribute = _cursor.getColumnIndexOrThrow("eventAttribute");
                    final int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("eventTime");
                    final int _cursorIndexOfEventTerminal = _cursor.getColumnIndexOrThrow("eventTerminal");
                    final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("userProfile");
                    // The list is sized from the row count, and rows come in ascending id order.
                    // An empty table yields an empty list, not null.
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpEventKey;
                        _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
                        final String _tmpEventAttribute;
                        _tmpEventAttribute = _cursor.getString(_cursorIndexOfEventAttribute);
                        final long _tmpEventTime;
                        _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                        final Terminal _tmpEventTerminal;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfEventTerminal);
                        _tmpEventTerminal = __jsonConverters.jsonToTerminal(_tmp);
                        final UserProfile _tmpUserProfile;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfUserProfile);
                        _tmpUserProfile = __jsonConverters.jsonToUserProfile(_tmp_1);
                        final Event _item;
                        // The Event constructor takes no id, so the row id is set afterwards.
                        // Without setId, the loaded event would not carry the id that deleteEvents
                        // matches on.
                        _item = new Event(_tmpEventKey,_tmpEventAttribute,_tmpEventTime,_tmpEventTerminal,_tmpUserProfile);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Gives the query statement back to Room's pool when this LiveData source is
            // garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
