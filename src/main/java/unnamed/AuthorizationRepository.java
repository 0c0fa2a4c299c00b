/*
 * Thin repository over AuthorizationDao. saveAuthorization writes one Authorization, and
 * getAuthorizations passes on the DAO's observable list unchanged. Companion.obtain builds a
 * single process-wide instance lazily.
 */
package unnamed;

import android.arch.lifecycle.LiveData;

import com.ellevex.skyeye.model.Authorization;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AuthorizationRepository {
    private final AuthorizationDao authorizationDao;

    private AuthorizationRepository(AuthorizationDao authorizationDao) {
        this.authorizationDao = authorizationDao;
    }

    /**
     * Shaped like a Kotlin suspend function, but the insert runs synchronously on the calling
     * thread. Unit.INSTANCE is returned as the already completed result.
     */
    public final Object saveAuthorization(Authorization authorization, Continuation<? super Unit> continuation) {
        authorizationDao.insertAuthorization(authorization);
        return Unit.INSTANCE;
    }

    public final LiveData<List<Authorization>> getAuthorizations() {
        return authorizationDao.getAuthorizations();
    }

    private static volatile AuthorizationRepository INSTANCE;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final AuthorizationRepository obtain(AuthorizationDao authorizationDao) {
            AuthorizationRepository instance = INSTANCE;
            // Double-checked locking: INSTANCE is volatile and is read again inside the lock, so
            // concurrent first calls build only one repository. The DAO from the first call is
            // kept, and the argument of any later call is ignored.
            if (instance == null) {
                synchronized (this) {
                    instance = INSTANCE;
                    if (instance == null) {
                        instance = new AuthorizationRepository(authorizationDao);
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
