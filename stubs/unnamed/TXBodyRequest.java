/*
 * Stand-in for the maker's HTTP request library (not served): a POST whose body is the JSON of
 * its body params (Gson).
 */
package unnamed;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TXBodyRequest extends TXBaseRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Map<String, Object> bodyParams;

    TXBodyRequest(String url, boolean security, Map<String, String> headers, Map<String, String> params,
                  Map<String, Object> bodyParams) {
        super("POST", url, security, headers, params);
        this.bodyParams = bodyParams;
    }

    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }

    @Override
    RequestBody createBody() {
        return RequestBody.create(JSON, bodyParams == null ? "{}" : new Gson().toJson(bodyParams));
    }
}
