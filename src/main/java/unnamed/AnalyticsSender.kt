/*
 * Sends stored analytics events to a server in batches and answers app-update queries, with every
 * request carrying an OAuth client-credentials token. One instance is built through the companion
 * and observes both the stored authorizations and the stored events. Each change to the events
 * runs checkEvents, which may launch a batch send on a background coroutine scope. Every request
 * first gets a token from getAndCheckAuthToken, which reuses a stored unexpired token for the
 * current client id or posts for a new one and saves it. Events are deleted from storage only
 * after a 200 reply, and a 401 reply refreshes the token without retrying the request.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.ellevex.skyeye.data.AnalyticsDatabase
import com.ellevex.skyeye.model.AuthResponse
import com.ellevex.skyeye.model.Authorization
import com.ellevex.skyeye.model.Event
import com.ellevex.skyeye.model.VersionInfo
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.HashMap
import kotlin.math.min

/**
 * The constructor is private, so instances come only from the companion's getInstance(context),
 * which supplies both repositories from the same database.
 */
class AnalyticsSender private constructor(
    private val authStore: AuthorizationRepository,
    private val eventStore: EventRepository
) {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so later launches
     * still run; Default keeps network work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val authorizations = authStore.authorizations
    private val events = eventStore.events
    @Volatile
    private var isSending = false


    init {
        // These observers are never removed here, so they stay registered for the life of the
        // instance; this one only logs.
        authorizations.observeForever { authorizations ->
            Log.d("YTSkyEye", "authorizations change size = ${authorizations?.size}")
        }
        // A token is fetched 2 seconds after construction, so one may already be stored when the
        // first batch goes out.
        checkAuthorizationDelay()

        events.observeForever {
            // Each change to the stored events re-checks whether a batch should be sent.
            checkEvents()
        }
    }

    private fun checkAuthorizationDelay() {
        scope.launch {
            delay(2000)
            getAndCheckAuthToken()
        }
    }

    /**
     * Picks the first stored authorization whose appId equals SkyEye.clientId and that is not
     * expired; tokens stored for other app ids are ignored. It returns null only when the refresh
     * also fails.
     */
    private suspend fun getAndCheckAuthToken(): String? {
        authorizations.value?.let {
            it.firstOrNull { authorization ->
                authorization.appId == SkyEye.clientId && !authorization.isExpired()
            }?.getFullToken()?.let { fullToken ->
                return fullToken
            }
        }
        // Also reached when no authorization list is loaded yet, which leads to a network refresh.
        return refreshAuthToken()
    }

    /**
     * Posts a client-credentials form and stores the reply as an Authorization stamped with the
     * current time in milliseconds. Only AuthException is caught, and it turns into a null result.
     */
    private suspend fun refreshAuthToken(): String? {
        var fullToken: String? = null
        try {
            val clientId = SkyEye.clientId
            val params = HashMap<String, String>()
            params["client_id"] = clientId
            params["client_secret"] = SkyEye.clientSecret
            params["grant_type"] = "client_credentials"
            params["scope"] = "all"
            val authToken = postAuthToken(SkyEye.baseUrl + "/openx-auth/oauth/token", params)

            val refreshTime = Calendar.getInstance().timeInMillis
            val auth = Authorization(clientId, authToken, refreshTime)
            authStore.saveAuthorization(auth)
            Log.d("YTSkyEye", "refresh AuthToken success")
            fullToken = auth.getFullToken()
        } catch (e: AuthException) {
            Log.e("YTSkyEye", "refresh AuthToken fail, error = ${e.error}, " +
                "error description = ${e.errorDescription}")
        }
        return fullToken
    }

    /**
     * Maps every failure to AuthException: a non-200 reply is parsed from the error body, and
     * argument, I/O and JSON errors are wrapped with their message. The finally block closes the
     * stream and disconnects on every path.
     */
    private suspend fun postAuthToken(url: String,
                                      params: Map<String, String>): AuthResponse {
        Log.d("YTSkyEye", "refresh AuthToken post start")
        var connection: HttpURLConnection? = null
        var iStream: InputStream? = null
        try {
            connection = HttpConnector.Companion!!.getInstance().openConnection(url)
            connection.requestMethod = "POST"
            connection.doInput = true
            connection.doOutput = true
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8")
            // Content-Length is the UTF-8 byte count, not the character count; for example, "é" is
            // 1 character but 2 bytes.
            val data = HttpUtils.buildQueryString(params)
            val bytes = data.toByteArray(Charsets.UTF_8)
            connection.setRequestProperty("Content-Length", "${bytes.size}")
            val writer = OutputStreamWriter(connection.outputStream)
            writer.write(data)
            writer.flush()
            // Reading responseCode sends the request and waits for the reply.
            Log.d("YTSkyEye", "refresh AuthToken response code = ${connection.responseCode}")
            if (connection.responseCode != 200) {
                // On a non-200 status the body is read from errorStream, not inputStream.
                iStream = connection.errorStream
                throw AuthException.Companion!!.parse(HttpUtils.readStream(iStream, 500))
            }
            iStream = connection.inputStream
            return AuthResponse.fromJson(HttpUtils.readStream(iStream, 500))
        } catch (e: IllegalArgumentException) {
            throw AuthException.Companion!!.fromMessage(e.message)
        } catch (e: IOException) {
            throw AuthException.Companion!!.fromMessage(e.message)
        } catch (e: JsonSyntaxException) {
            throw AuthException.Companion!!.fromMessage("JSON deserialization error")
        } finally {
            iStream?.close()
            connection?.disconnect()
        }
    }

    /**
     * Returns early while a send is in flight or when the list is null or empty. In send mode 1,
     * any non-empty list is sent. Otherwise it waits for 20 events: with 19 stored nothing
     * happens, and the 20th event triggers a send.
     */
    private fun checkEvents() {
        if (isSending) return

        events.value?.let {
            Log.d("YTSkyEye", "check events size = ${it.size}")
            if (it.isEmpty()) return

            var send = false
            if (SkyEye.sendMode == 1) {
                send = true
            } else if (it.size >= 20) {
                send = true
            }

            if (send) {
                // The flag is set before launching, so a change that arrives before the coroutine
                // starts is ignored.
                isSending = true
                // The coroutine gets the list as it is now; events added later are picked up on a
                // later change.
                scope.launch { sendBatchEvents(it) }
            }
        }
    }

    private suspend fun sendBatchEvents(events: List<Event>) {
        // Without a token this clears isSending and returns. The events stay stored and are
        // tried again on the next events change.
        val fullToken = getAndCheckAuthToken() ?: run {
            isSending = false
            return
        }
        isSending = true

        val headers = HashMap<String, String>()
        // Basic credentials are built from the client id and secret. NO_WRAP keeps line breaks out
        // of the Base64 text, which must fit on one header line.
        val authStr = "${SkyEye.clientId}:${SkyEye.clientSecret}"
        val authValue = Base64.encodeToString(authStr.toByteArray(), Base64.NO_WRAP)
        headers["Authorization"] = "Basic $authValue"
        headers["OpenX-Auth"] = fullToken
        val url = SkyEye.baseUrl + "/openx-data/userEvent/batch"

        // At most 20 events go in one request. For example, with 45 stored events only the first
        // 20 are sent, and the other 25 stay stored.
        val sendCount = min(20, events.size)
        val sendEvents = events.subList(0, sendCount)
        postBatchSendEvents(url, headers, sendEvents)
        isSending = false
    }

    /**
     * Serialises the events as a JSON array with Gson and sends them as the POST body. The
     * caller's headers are set after the defaults, so a header with the same key replaces the
     * default value. Failures are logged and swallowed, and the events stay stored.
     */
    private suspend fun postBatchSendEvents(url: String,
                                            headers: Map<String, String>?,
                                            events: List<Event>) {
        Log.d("YTSkyEye", "batch send events post start")
        var connection: HttpURLConnection? = null
        var iStream: InputStream? = null
        try {
            connection = HttpConnector.Companion!!.getInstance().openConnection(url)
            connection.requestMethod = "POST"
            connection.doInput = true
            connection.doOutput = true
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Content-type", "application/json")
            headers?.let {
                for ((key, value) in it) {
                    connection.setRequestProperty(key, value)
                }
            }
            val queryData = Gson().toJson(events)
            val bytes = queryData.toByteArray(Charsets.UTF_8)
            connection.setRequestProperty("Content-Length", "${bytes.size}")
            val writer = OutputStreamWriter(connection.outputStream)
            writer.write(queryData)
            writer.flush()

            Log.d("YTSkyEye", "batch send events response code = ${connection.responseCode}")
            if (connection.responseCode == 200) {
                iStream = connection.inputStream
                Log.d("YTSkyEye", "batch send events success, " +
                    "response = ${HttpUtils.readStream(iStream, 500)}")
                // Deletes exactly the sublist that was sent, so events stored after the snapshot
                // are kept.
                eventStore.deleteEvents(events)
            } else {
                iStream = connection.errorStream
                Log.e("YTSkyEye", "batch send events fail, response = " +
                    HttpUtils.readStream(iStream, 500))
                // A 401 fetches and saves a new token for the next send; this batch is not
                // retried.
                if (connection.responseCode == 401) {
                    Log.e("YTSkyEye", "unauthorized, need refresh AuthToken")
                    refreshAuthToken()
                }
            }
        } catch (e: IllegalArgumentException) {
            Log.e("YTSkyEye", "batch send events fail, ${e.message}")
        } catch (e: IOException) {
            Log.e("YTSkyEye", "batch send events fail, ${e.message}")
        } catch (e: JsonSyntaxException) {
            Log.e("YTSkyEye", "batch send events fail, ${e.message}")
        } finally {
            iStream?.close()
            connection?.disconnect()
        }
    }

    /**
     * Runs on the background scope. When no token can be had, it returns without calling the
     * callback at all. Every callback call made further down runs on the main dispatcher.
     */
    fun checkUpdate(callback: UpdateCallback) {
        scope.launch {
            val fullToken = getAndCheckAuthToken()
            if (fullToken != null) {
                val headers = HashMap<String, String>()
                val authStr = "${SkyEye.clientId}:${SkyEye.clientSecret}"
                val authValue = Base64.encodeToString(authStr.toByteArray(), Base64.NO_WRAP)
                headers["Authorization"] = "Basic $authValue"
                headers["OpenX-Auth"] = fullToken

                val params: MutableMap<String, String> = HashMap()
                params["app"] = "android"

                val url = SkyEye.baseUrl + "/openx-develop/appVersion/lastest"
                getCheckUpdate(url, headers, params, callback)
            }
        }
    }

    private suspend fun getCheckUpdate(url: String,
                                       headers: Map<String, String>?,
                                       params: Map<String, String>?,
                                       callback: UpdateCallback) {
        Log.d("YTSkyEye", "check update post start")
        var connection: HttpURLConnection? = null
        var iStream: InputStream? = null
        try {
            val data = HttpUtils.buildQueryString(params)
            // The query string is appended after "?" only when it is non-empty; otherwise the bare
            // url is used.
            val fullUrl = if (TextUtils.isEmpty(data)) url else "$url?$data"
            connection = HttpConnector.Companion!!.getInstance().openConnection(fullUrl)
            connection.requestMethod = "GET"
            connection.doInput = true
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Content-type", "application/json")
            headers?.let {
                for ((key, value) in it) {
                    connection.setRequestProperty(key, value)
                }
            }

            Log.d("YTSkyEye", "check update response code = ${connection.responseCode}")
            if (connection.responseCode == 200) {
                iStream = connection.inputStream
                val result = HttpUtils.readStream(iStream, 500)
                Log.d("YTSkyEye", "check update success, response = $result")
                // Only the "data" member of the reply is mapped to VersionInfo; when the reply has
                // no "data" member, onFail is called instead.
                val jsonObject = JsonParser().parse(result).asJsonObject
                if (jsonObject.has("data")) {
                    withContext(Dispatchers.Main) {
                        callback.onSuccess(Gson().fromJson(jsonObject.get("data"), VersionInfo::class.java))
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        callback.onFail("response data is empty")
                    }
                }
            } else {
                iStream = connection.errorStream
                Log.e("YTSkyEye", "check update fail, response = "
                    + HttpUtils.readStream(iStream, 500))
                // The token is refreshed on a 401 before failure is reported, so the caller has to
                // call checkUpdate again to retry.
                if (connection.responseCode == 401) {
                    Log.e("YTSkyEye", "unauthorized, need refresh AuthToken")
                    refreshAuthToken()
                }
                withContext(Dispatchers.Main) {
                    callback.onFail("check update fail, " +
                        "error code = ${connection.responseCode}")
                }
            }
        } catch (e: IllegalArgumentException) {
            Log.e("YTSkyEye", "check update fail, ${e.message}")
            withContext(Dispatchers.Main) {
                callback.onFail("check update fail, ${e.message}")
            }
        } catch (e: IOException) {
            Log.e("YTSkyEye", "check update fail, ${e.message}")
            withContext(Dispatchers.Main) {
                callback.onFail("check update fail, ${e.message}")
            }
        } catch (e: JsonSyntaxException) {
            Log.e("YTSkyEye", "check update fail, ${e.message}")
            withContext(Dispatchers.Main) {
                callback.onFail("check update fail, ${e.message}")
            }
        } finally {
            iStream?.close()
            connection?.disconnect()
        }
    }

    /**
     * Holds the shared instance used by both getInstance overloads.
     */
    companion object {
        @Volatile
        private var instance: AnalyticsSender? = null

        fun getInstance(): AnalyticsSender? {
            return instance
        }

        /**
         * Replaces whatever instance is held; later getInstance calls return the one set here.
         */
        fun setInstance(sender: AnalyticsSender) {
            instance = sender
        }

        /**
         * Double-checked: the first check skips the lock once an instance exists, and the check
         * inside synchronized makes sure two threads arriving together build only one instance.
         */
        fun getInstance(context: Context): AnalyticsSender {
            return getInstance() ?: synchronized(this) {
                getInstance() ?: AnalyticsSender(
                    AuthorizationRepository.Companion!!.obtain(
                        AnalyticsDatabase.companion.getDatabase(context).authorizationDao()
                    ),
                    EventRepository.Companion!!.obtain(
                        AnalyticsDatabase.companion.getDatabase(context).eventDao()))
                    .also { setInstance(it) }
            }
        }

    }

}
