/*
 * Stand-in for the object store (OSS) the school's upload tokens point at, which can't be had: a
 * JDK HTTP server on loopback and a free port that answers the served OSS SDK's path-style
 * requests. PUT /bucket/key keeps the body per bucket and key and answers its ETag as OSS does;
 * GET /bucket/key serves the bytes back. Signatures (Authorization, x-oss-security-token) are not
 * checked.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class ObjectStore {
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private HttpServer server;

    /** Starts on 127.0.0.1 and a free port; returns the address to give as the OSS endpoint. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Whether the bucket holds the key. */
    public synchronized boolean has(String bucket, String key) {
        return objects.containsKey(bucket + "/" + key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // "/bucket/key": the path is decoded, so the key is the one the SDK was given
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod()) && name.indexOf('/') > 0) {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
                in.write(buffer, 0, n);
            }
            byte[] bytes = in.toByteArray();
            synchronized (this) {
                objects.put(name, bytes);
                types.put(name, exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            exchange.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
        } else if ("GET".equals(exchange.getRequestMethod())) {
            synchronized (this) {
                if (objects.containsKey(name)) {
                    body = objects.get(name);
                    if (types.get(name) != null) {
                        exchange.getResponseHeaders().set("Content-Type", types.get(name));
                    }
                } else {
                    status = 404;
                }
            }
        } else {
            status = 405;
        }
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
