/*
 * Drives the app's network client against a loopback HTTP server that is started for each test,
 * and checks what the request carried and what the callback received. setUp starts the server with
 * an echo route and a failing route, then initialises the context manager that the client is used
 * with. network() configures the shared V2 client with fixed timeouts and the given default
 * headers. Each test fires one request, and awaitAnswer keeps the main looper running until the
 * callback has stored its result.
 */
package com.baijiahulian.tianxiao.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXNetworkManager;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TXNetworkTest {
    private HttpServer server;
    private String baseUrl;
    /**
     * The echo handler writes this on the server's thread and the test thread reads it, hence the
     * atomic reference. It holds the method, URI, token header and content type of the last
     * request.
     */
    private final AtomicReference<String> seen = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, so repeated runs don't collide; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // getFirst returns null for an absent header, and string concatenation turns that into
            // "null", so a request without the token would show token=null here.
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " token="
                    + exchange.getRequestHeaders().getFirst("Auth-Token") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type"));
            // The raw request body is wrapped as the data field, so the test can read back exactly
            // what was sent; the answer is valid JSON only when that body is itself JSON.
            byte[] answer = ("{\"code\":0,\"data\":" + body.toString("UTF-8") + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/broken", exchange -> {
            // A response length of -1 means no body is sent, so the client gets only the 500
            // status.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        TXContextManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Every call re-initialises the same manager-held client with a fresh config; null default
     * headers are passed through unchanged, as the error test does.
     */
    private TXNetwork network(final Map<String, String> defaultHeaders) {
        TXNetwork network = TXNetworkManager.getInstance().getNetworkV2();
        network.init(new TXNetworkConfigInterface() {
            @Override public long getConnectionTimeout() { return 5000; }
            @Override public long getReadTimeout() { return 5000; }
            @Override public long getWriteTimeout() { return 5000; }
            @Override public long getFileReadTimeout() { return 5000; }
            @Override public long getFileWriteTimeout() { return 5000; }
            @Override public Map<String, String> getHeaders() { return defaultHeaders; }
            @Override public Map<String, String> getDefaultParams(String url) { return null; }
            @Override public void processParams(Map<String, String> params, String url) { }
            @Override public boolean isSecurity() { return false; }
        });
        return network;
    }

    /** Waits on the main looper, as the app does, until the answer has been delivered. */
    private static void awaitAnswer(AtomicReference<?> answer) throws InterruptedException {
        // Polls at most 500 times at 10 ms each, about five seconds, and idles the main looper
        // every round so that posted callbacks can run.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer reached the caller", answer.get());
    }

    @Test
    public void jsonRequestCarriesHeadersAndBodyAndItsAnswerReachesTheCaller() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000001");
        params.put("pageNum", 2);
        final AtomicReference<String> raw = new AtomicReference<>();
        final AtomicReference<TXResultModel> result = new AtomicReference<>();
        // The token comes from the config's default headers and Campus-Id from the call itself;
        // only the token and the content type are recorded in seen.
        network(Collections.singletonMap("Auth-Token", "token-1"))
                .postJson(baseUrl + "/echo", params, Collections.singletonMap("Campus-Id", "11"),
                        (resultModel, rawResult, requestParams) -> {
                            assertTrue("answered on the main thread", Looper.myLooper() == Looper.getMainLooper());
                            result.set(resultModel);
                            raw.set(rawResult);
                        });
        awaitAnswer(raw);

        // The request is expected to be a POST sent as UTF-8 JSON that carries the default token
        // header.
        assertEquals("POST /echo token=token-1 application/json; charset=utf-8", seen.get());
        assertEquals(0L, result.get().code);
        // Reads the raw string instead of the model so the JSON types can be checked: pageNum was
        // put as an Integer and must come back as the number 2.
        JsonObject data = TXJsonUtil.parse(raw.get()).getAsJsonObject("data");
        assertEquals("13800000001", data.get("mobile").getAsString());
        assertEquals(2, data.get("pageNum").getAsInt());
    }

    @Test
    public void serverErrorReachesTheCallerAsAnErrorResult() throws Exception {
        final AtomicReference<TXResultModel> result = new AtomicReference<>();
        Map<String, String> query = new HashMap<>();
        query.put("page", "1");
        // The /broken route answers 500 with no body; the client is expected to deliver that
        // status as the result code.
        network(null).get(baseUrl + "/broken", query, null, (resultModel, rawResult, requestParams) -> result.set(resultModel));
        awaitAnswer(result);
        assertEquals(500L, result.get().code);
    }
}
