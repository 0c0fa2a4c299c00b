/*
 * Keeps one pair of account and lesson data services per campus, cached in a static
 * ConcurrentHashMap keyed by the context's campus id. Every caller for the same campus therefore
 * shares the same service objects, and a null context maps to key -1.
 */
package unnamed;

import com.baijiahulian.tianxiao.base.TXContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CampusServices {
    public static final Companion Companion = new Companion(null);
    /**
     * Private, and nothing in this class removes entries, so a service pair stays cached for the
     * life of the process once created.
     */
    private static final ConcurrentHashMap<Long, CampusServices> serviceCache = new ConcurrentHashMap<>();
    private final AccountDataService accountService;
    private final LessonDataService lessonService;

    private CampusServices(TXContext context) {
        this.accountService = new AccountDataService(context);
        this.lessonService = new LessonDataService(context);
    }

    public CampusServices(TXContext context, DefaultConstructorMarker marker) {
        this(context);
    }

    public final AccountDataService getAccountService() {
        return this.accountService;
    }

    public final LessonDataService getLessonService() {
        return this.lessonService;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final CampusServices forContext(TXContext context) {
            long campusId = context != null ? context.getCampusId() : -1L;
            CampusServices existing = CampusServices.serviceCache.get(campusId);
            if (existing != null) {
                return existing;
            }
            CampusServices created = new CampusServices(context, null);
            // Two threads can both miss the get and build instances. putIfAbsent keeps whichever
            // was stored first and the other is dropped, so all callers get the same object.
            CampusServices previous = CampusServices.serviceCache.putIfAbsent(campusId, created);
            return previous != null ? previous : created;
        }
    }
}
