/*
 * Opens HTTP connections with fixed connect and read timeouts of 15 seconds each (15000 ms). One
 * shared instance is created when the class loads and is handed out by Companion.getInstance.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public final class HttpConnector {
    private static final int connectTimeoutMillis = (int)TimeUnit.SECONDS.toMillis((long)15);
    private static final int readTimeoutMillis = (int)TimeUnit.SECONDS.toMillis((long)15);
    private static final HttpConnector instance;
    public static final HttpConnector.Companion Companion = new HttpConnector.Companion();

    public HttpURLConnection openConnection(String url) throws IOException {
        URLConnection connection = (new URL(url)).openConnection();
        // HTTPS connections are HttpURLConnection subclasses, so they pass this check. Any other
        // URLConnection type ends in the IllegalArgumentException below. The connection is
        // returned configured but not yet connected.
        if (!(connection instanceof HttpURLConnection)) {
            connection = null;
        }
        HttpURLConnection httpConnection = (HttpURLConnection)connection;
        if (httpConnection != null) {
            httpConnection.setConnectTimeout(connectTimeoutMillis);
            httpConnection.setReadTimeout(readTimeoutMillis);
            return httpConnection;
        }
        throw new IllegalArgumentException("url is null or is not http");
    }

    static {
        instance = new HttpConnector();
    }

    public static final class Companion {
        public final HttpConnector getInstance() {
            return HttpConnector.instance;
        }

        private Companion() {
        }
    }
}
