package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ellevex.skyeye.model.Terminal
import com.ellevex.skyeye.model.UserProfile

/**
 * Facade of the analytics client: holds the terminal and user profile that every new event
 * carries, starts the sender and forwards events and the app-version check.
 */
class SessionState {
    companion object {
        private const val TAG = "YTSkyEye"

        @Volatile
        private var appContext: Context? = null

        @Volatile
        private var debug = false

        /**
         * The setters below replace the terminal and the profile with changed copies, so events
         * already built keep the values of their call.
         */
        @Volatile
        var terminal: Terminal = Terminal()

        @Volatile
        var userProfile: UserProfile = UserProfile()
            private set

        /**
         * debug 1 logs every event; sendMode goes to SkyEye.sendMode (1 = send at once).
         */
        fun init(context: Context, clientId: String, clientSecret: String, debug: Int, sendMode: Int) {
            appContext = context.applicationContext
            this.debug = debug == 1
            SkyEye.clientId = clientId
            SkyEye.clientSecret = clientSecret
            SkyEye.sendMode = sendMode
            Log.d(TAG, "init clientId = $clientId, sendMode = $sendMode")
            withSender { }
        }

        @Synchronized
        fun setUUID(uuid: String?) {
            userProfile = userProfile.copy(uuid = uuid)
        }

        @Synchronized
        fun setUserAuthToken(authToken: String?) {
            userProfile = userProfile.copy(authToken = authToken)
        }

        @Synchronized
        fun setConnectType(connectType: String?) {
            terminal = terminal.copy(connectType = connectType)
        }

        @Synchronized
        fun setIpAddr(ipAddr: String?) {
            terminal = terminal.copy(ipAddr = ipAddr)
        }

        fun setRealtimeEnable(enable: Int) {
            SkyEye.sendMode = enable
        }

        fun logEvent(eventKey: String) = logEvent(eventKey, null)

        fun logEvent(eventKey: String, attributes: Map<String, String>?) {
            val context = appContext
            if (context == null) {
                Log.e(TAG, "log event before init, dropped: $eventKey")
                return
            }
            if (debug) Log.d(TAG, "log event, key = $eventKey, attributes = $attributes")
            EventLogger.getOrCreate(context).logEvent(eventKey, attributes)
        }

        fun checkVersion(callback: UpdateCallback) {
            if (appContext == null) {
                callback.onFail("check version before init")
                return
            }
            withSender { it.checkUpdate(callback) }
        }

        /**
         * The sender observes LiveData forever, which Android allows on the main thread only, so
         * it is built there.
         */
        private fun withSender(action: (AnalyticsSender) -> Unit) {
            val context = appContext ?: return
            val sender = AnalyticsSender.getInstance()
            if (sender != null) {
                action(sender)
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                action(AnalyticsSender.getInstance(context))
            } else {
                Handler(Looper.getMainLooper()).post { action(AnalyticsSender.getInstance(context)) }
            }
        }
    }
}
