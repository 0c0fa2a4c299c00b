/*
 * Stand-in for the maker's HTTP request library (not served): one request as built, turned into
 * an OkHttp request when it goes out. GET and body requests carry the params in the query.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TXBaseRequest {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final int id = sNextId.getAndIncrement();
    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private long startRequestTimeMillis;
    private long finishRequestTimeMillis;

    TXBaseRequest(String method, String url, boolean security, Map<String, String> headers,
                  Map<String, String> params) {
        this.method = method;
        this.url = security && url != null && url.startsWith("http://") ? "https://" + url.substring(7) : url;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
    }

    public int getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public long getStartRequestTimeMillis() {
        return startRequestTimeMillis;
    }

    public long getFinishRequestTimeMillis() {
        return finishRequestTimeMillis;
    }

    void markStart() {
        startRequestTimeMillis = System.currentTimeMillis();
    }

    void markFinish() {
        finishRequestTimeMillis = System.currentTimeMillis();
    }

    /** Null for a GET; body requests override it. */
    RequestBody createBody() {
        return null;
    }

    /** Throws IllegalArgumentException for an address OkHttp can't read. */
    Request toOkHttpRequest(RequestBody body) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (paramsInQuery()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).method(method, body);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    boolean paramsInQuery() {
        return true;
    }
}
