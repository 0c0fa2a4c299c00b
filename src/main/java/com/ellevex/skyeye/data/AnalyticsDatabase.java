/*
 * Keeps one process-wide Room database of events and authorizations, with a DAO for each. Callers
 * get it through companion.getDatabase, which builds it on first use under a lock on the
 * Companion, and the volatile INSTANCE publishes it to other threads.
 */
package com.ellevex.skyeye.data;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import unnamed.AuthorizationDao;
import unnamed.EventDao;

public abstract class AnalyticsDatabase extends RoomDatabase {
    public abstract EventDao eventDao();

    public abstract AuthorizationDao authorizationDao();

    private static volatile AnalyticsDatabase INSTANCE;

    public static final Companion companion = new Companion();

    public static final class Companion {

        /**
         * INSTANCE is read once without locking and, only if null, read again inside the lock, so
         * two racing callers build a single database.
         */
        public final AnalyticsDatabase getDatabase(Context context) {
            AnalyticsDatabase tempInstance = getINSTANCE();
            if (tempInstance == null) {
                synchronized(this) {
                    tempInstance = getINSTANCE();
                    if (tempInstance == null) {
                        tempInstance = buildDatabase(context);
                        setINSTANCE(tempInstance);
                    }
                }
            }
            return tempInstance;
        }

        private final AnalyticsDatabase buildDatabase(Context context) {
            // Passing the application context means the cached database never keeps a passed-in
            // activity alive.
            RoomDatabase build = Room.databaseBuilder(context.getApplicationContext(), AnalyticsDatabase.class, "analytics-db").build();
            return (AnalyticsDatabase) build;
        }

        private Companion() {
        }

        public final void setINSTANCE(AnalyticsDatabase instance) {
            INSTANCE = instance;
        }

        public final AnalyticsDatabase getINSTANCE() {
            return INSTANCE;
        }
    }
}
