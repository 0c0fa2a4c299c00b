/*
 * Records analytics events by turning a key and optional attributes into an Event, then inserting
 * it through an EventRepository on a background coroutine. One shared instance is created on first
 * use from the database's event DAO and is reused after that.
 */
package unnamed

import android.content.Context
import com.ellevex.skyeye.data.AnalyticsDatabase
import com.ellevex.skyeye.model.Event
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Calendar

class EventLogger private constructor(
    private val eventStore: EventRepository
) {
    companion object {
        fun getInstance(): EventLogger? = instance
        fun setInstance(value: EventLogger?) {
            instance = value
        }

        /**
         * Reads the volatile instance, then reads it again under the lock, so concurrent first
         * calls build only one logger.
         */
        fun getOrCreate(context: Context): EventLogger =
            getInstance() ?: synchronized(this) {
                getInstance() ?: EventLogger(
                    EventRepository.Companion!!.obtain(
                        AnalyticsDatabase.companion.getDatabase(context).eventDao()
                    )
                ).also { setInstance(it) }
            }

        @Volatile
        private var instance: EventLogger? = null
    }

    /**
     * SupervisorJob keeps a failed insert from cancelling the scope, so later events still launch.
     */
    private val scope = CoroutineScope(context = SupervisorJob() + Dispatchers.Default)

    fun logEvent(eventKey: String) = logEvent(eventKey, null)

    fun logEvent(eventKey: String, keyAndValues: Map<String, String>?) {
        // The event is built on the calling thread, so the timestamp and session fields reflect
        // the call, not the insert. A null map gives a null eventAttribute.
        val event = Event(
            eventKey = eventKey,
            eventAttribute = keyAndValues?.let { Gson().toJson(it) },
            eventTime = Calendar.getInstance().timeInMillis,
            eventTerminal = SessionState.terminal,
            userProfile = SessionState.userProfile
        )
        scope.launch {
            eventStore.insertEvent(event)
        }
    }
}
