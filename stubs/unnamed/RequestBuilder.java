/*
 * Stand-in for the maker's HTTP request library (not served): collects a request's address,
 * headers and params, and builds the call.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {
    final String method;
    String url;
    boolean security;
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> params = new LinkedHashMap<>();

    RequestBuilder(String method) {
        this.method = method;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /** A secure request goes over HTTPS even where its address says http. */
    public RequestBuilder setSecurity(boolean security) {
        this.security = security;
        return this;
    }

    public RequestBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(createRequest());
    }

    TXBaseRequest createRequest() {
        return new TXBaseRequest(method, url, security, headers, params);
    }
}
