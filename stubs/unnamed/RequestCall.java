/*
 * Stand-in for the maker's HTTP request library (not served): one built request, sent over OkHttp
 * 3 with its own timeouts; the callback hears the answer, the upload progress and errors on the
 * main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final TXBaseRequest request;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private Call call;
    private volatile boolean canceled;

    RequestCall(TXBaseRequest request) {
        this.request = request;
    }

    public TXBaseRequest getRequest() {
        return request;
    }

    public RequestCall setConnectTimeout(long milliseconds) {
        connectTimeout = milliseconds;
        return this;
    }

    public RequestCall setReadTimeout(long milliseconds) {
        readTimeout = milliseconds;
        return this;
    }

    public RequestCall setWriteTimeout(long milliseconds) {
        writeTimeout = milliseconds;
        return this;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** After a cancel the callback hears nothing more. */
    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Sends the request. Synchronous calls run on the calling thread and answer there; the others
     * run on OkHttp's threads and answer on the main thread.
     */
    public <T> void execute(final Callback<T> callback, final boolean synchronous) {
        OkHttpClient client = RequestFactory.getHttpClient();
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connectTimeout > 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (readTimeout > 0) {
                builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            }
            if (writeTimeout > 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        request.markStart();
        Request okRequest;
        try {
            RequestBody body = request.createBody();
            okRequest = request.toOkHttpRequest(body == null ? null : new ProgressBody(body, callback, synchronous));
        } catch (RuntimeException e) {
            request.markFinish();
            deliverError(callback, -1, e, synchronous);
            return;
        }
        call = client.newCall(okRequest);
        if (synchronous) {
            try {
                handle(call.execute(), callback, true);
            } catch (IOException e) {
                request.markFinish();
                deliverError(callback, -1, e, true);
            }
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call okCall, IOException e) {
                request.markFinish();
                deliverError(callback, -1, e, false);
            }

            @Override
            public void onResponse(Call okCall, Response response) {
                handle(response, callback, false);
            }
        });
    }

    private <T> void handle(Response response, final Callback<T> callback, boolean synchronous) {
        try {
            if (!response.isSuccessful()) {
                request.markFinish();
                deliverError(callback, response.code(), new IOException("HTTP " + response.code() + " " + response.message()), synchronous);
                return;
            }
            final T result = callback.parse(this, response, synchronous);
            request.markFinish();
            post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        callback.onResponse(RequestCall.this, result, request.getId());
                    }
                }
            }, synchronous);
        } catch (IOException e) {
            request.markFinish();
            deliverError(callback, -1, e, synchronous);
        } finally {
            response.close();
        }
    }

    private void deliverError(final Callback<?> callback, final int statusCode, final Exception e, boolean synchronous) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.onError(RequestCall.this, statusCode, e, request.getId());
                }
            }
        }, synchronous);
    }

    void deliverProgress(final Callback<?> callback, final long progress, final long total, boolean synchronous) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.inProgress(progress, total, request.getId());
                }
            }
        }, synchronous);
    }

    private static void post(Runnable runnable, boolean synchronous) {
        if (synchronous) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    /** What a request's answer is turned into, and who hears it. */
    public abstract static class Callback<T> {
        /** Reads a successful answer, off the main thread unless the call is synchronous. */
        abstract T parse(RequestCall call, Response response, boolean synchronous) throws IOException;

        public abstract void onError(RequestCall call, int statusCode, Exception exception, int id);

        public abstract void onResponse(RequestCall call, T result, int id);

        /** Bytes sent (uploads) or received (downloads) so far, of total. */
        public void inProgress(long progress, long total, int id) {
        }
    }

    /** Counts the body's bytes as they are written and reports them as upload progress. */
    private final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final Callback<?> callback;
        private final boolean synchronous;

        ProgressBody(RequestBody body, Callback<?> callback, boolean synchronous) {
            this.body = body;
            this.callback = callback;
            this.synchronous = synchronous;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    deliverProgress(callback, written, total, synchronous);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
