/*
 * Stand-in for the maker's HTTP request library (not served): the factory of request builders
 * that TXNetwork uses. The requests themselves go out over OkHttp 3.
 */
package unnamed;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public final class RequestFactory {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static OkHttpClient sClient = new OkHttpClient();

    private RequestFactory() {
    }

    /** Every request built from now on goes out through this client. */
    public static void setHttpClient(OkHttpClient client) {
        sClient = client;
    }

    static OkHttpClient getHttpClient() {
        return sClient;
    }

    /** GET: the params travel in the query. */
    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    /** POST of a form: the params and the added files travel in the body. */
    public static FormRequestBuilder form() {
        return new FormRequestBuilder();
    }

    /** POST of a JSON body; the params travel in the query. */
    public static JsonBuilder json() {
        return new JsonBuilder();
    }

    /** POST of raw bytes; the params travel in the query. */
    public static BytesBuilder bytes() {
        return new BytesBuilder();
    }

    /** POST of a file's bytes; the params travel in the query. */
    public static FileBuilder file() {
        return new FileBuilder();
    }

    public static final class JsonBuilder extends RequestBuilder {
        private Map<String, Object> jsonParams;

        JsonBuilder() {
            super("POST");
        }

        public JsonBuilder setJsonParams(Map<String, Object> jsonParams) {
            this.jsonParams = jsonParams;
            return this;
        }

        @Override
        TXBaseRequest createRequest() {
            return new TXBodyRequest(url, security, headers, params, jsonParams);
        }
    }

    public static final class BytesBuilder extends RequestBuilder {
        private byte[] body;

        BytesBuilder() {
            super("POST");
        }

        public BytesBuilder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        @Override
        TXBaseRequest createRequest() {
            final RequestBody requestBody = RequestBody.create(OCTET_STREAM, body);
            return new TXBaseRequest("POST", url, security, headers, params) {
                @Override
                RequestBody createBody() {
                    return requestBody;
                }
            };
        }
    }

    public static final class FileBuilder extends RequestBuilder {
        private File file;

        FileBuilder() {
            super("POST");
        }

        public FileBuilder setFile(File file) {
            this.file = file;
            return this;
        }

        @Override
        TXBaseRequest createRequest() {
            final RequestBody requestBody = RequestBody.create(OCTET_STREAM, file);
            return new TXBaseRequest("POST", url, security, headers, params) {
                @Override
                RequestBody createBody() {
                    return requestBody;
                }
            };
        }
    }
}
