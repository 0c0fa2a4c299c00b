/*
 * Repository over EventDao. It exposes the observable event list as is and forwards single inserts
 * and batch deletes. Companion.obtain lazily creates one shared instance.
 */
package unnamed;

import android.arch.lifecycle.LiveData;

import com.ellevex.skyeye.model.Event;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class EventRepository {
    private final EventDao eventDao;

    private EventRepository(EventDao eventDao) {
        this.eventDao = eventDao;
    }

    public final LiveData<List<Event>> getEvents() {
        return eventDao.getEvents();
    }

    /**
     * The write runs synchronously on the caller's thread before this returns, and Unit.INSTANCE
     * is the completed result, so the method never suspends. deleteEvents below follows the same
     * pattern.
     */
    public final Object insertEvent(Event event, Continuation<? super Unit> continuation) {
        eventDao.insertEvent(event);
        return Unit.INSTANCE;
    }

    public final Object deleteEvents(List<Event> events, Continuation<? super Unit> continuation) {
        eventDao.deleteEvents(events);
        return Unit.INSTANCE;
    }

    private static volatile EventRepository INSTANCE;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final EventRepository obtain(EventDao eventDao) {
            EventRepository instance = INSTANCE;
            // Checked once without the lock for speed, then again inside it, so two threads racing
            // on the first call still share one instance. Only the first call's eventDao is ever
            // used.
            if (instance == null) {
                synchronized (this) {
                    instance = INSTANCE;
                    if (instance == null) {
                        instance = new EventRepository(eventDao);
                        INSTANCE = instance;
                    }
                }
            }
            return instance;
        }

        private Companion() {
        }
    }
}
