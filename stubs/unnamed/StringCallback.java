/*
 * Stand-in for the maker's HTTP request library (not served): hears an answer as text.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends RequestCall.Callback<String> {
    @Override
    String parse(RequestCall call, Response response, boolean synchronous) throws IOException {
        return response.body().string();
    }
}
