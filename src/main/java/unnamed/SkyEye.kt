package unnamed

/**
 * Settings of the analytics client, filled by SessionState.init.
 *
 * Base address of the analytics server: the JVM system property "skyeye.base.url" (scheme, host
 * and port, e.g. "http://127.0.0.1:8080"), read again for every request. The start command and
 * tests set it before the app starts, with System.setProperty or -Dskyeye.base.url=... . No host
 * is written in the code; while the property is unset every request fails and events stay stored.
 */
object SkyEye {
    const val BASE_URL_PROPERTY = "skyeye.base.url"

    @Volatile
    var clientId: String = ""

    @Volatile
    var clientSecret: String = ""

    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY, "").trimEnd('/')

    /**
     * 1 sends every stored event at once; any other value waits until 20 events are stored.
     */
    @Volatile
    var sendMode: Int = 0
}
