/*
 * Stand-in for the analytics server (tokens, event batches, app version), which can't be had: a
 * small working replacement on the JDK's HTTP server, on loopback and a free port. Its data lives
 * in memory, seeded from analytics-server.json beside this file: the registered clients (id and
 * secret), the token lifetime and the latest app version. Client credentials are really checked,
 * tokens really issued with an expiry and checked on every other request, received events are
 * kept, and the version answer comes from the version held (settable with setLatestVersion).
 * Paths are the ones unnamed.AnalyticsSender uses; every body stays within the 500 characters the
 * client reads.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AnalyticsServer {
    /** The client reads at most this many characters of a body. */
    public static final int MAX_BODY_CHARS = 500;

    private static final String TOKEN_PATH = "/openx-auth/oauth/token";
    private static final String BATCH_PATH = "/openx-data/userEvent/batch";
    private static final String VERSION_PATH = "/openx-develop/appVersion/lastest";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, String> secrets = new HashMap<>();
    private final long tokenSeconds;
    /** access token -> {client id, expiry in ms} */
    private final Map<String, Object[]> tokens = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private int issuedTokens;
    private JsonObject version;
    private HttpServer server;

    /** Seeds clients, token lifetime and the latest version from analytics-server.json. */
    public AnalyticsServer() throws IOException {
        JsonObject seed;
        try (InputStream in = AnalyticsServer.class.getResourceAsStream("analytics-server.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement client : seed.getAsJsonArray("clients")) {
            JsonObject c = client.getAsJsonObject();
            secrets.put(c.get("clientId").getAsString(), c.get("clientSecret").getAsString());
        }
        tokenSeconds = seed.get("tokenSeconds").getAsLong();
        JsonObject v = seed.getAsJsonObject("version");
        setLatestVersion(v.get("newVersion").getAsString(), v.get("minVersion").getAsString(),
                v.get("remark").getAsString(), v.get("appUrl").getAsString());
    }

    /** Starts on 127.0.0.1 and a free port; returns the base address to give the app. */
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

    /**
     * The version the version endpoint answers for app=android from now on. The answer must fit
     * in the client's 500-character read, else IllegalArgumentException.
     */
    public synchronized void setLatestVersion(String newVersion, String minVersion, String remark, String apkUrl) {
        JsonObject data = new JsonObject();
        data.addProperty("newVersion", newVersion);
        data.addProperty("minVersion", minVersion);
        data.addProperty("remark", remark);
        data.addProperty("appUrl", apkUrl);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        if (gson.toJson(answer).length() > MAX_BODY_CHARS) {
            throw new IllegalArgumentException("version answer longer than " + MAX_BODY_CHARS + " characters");
        }
        version = answer;
    }

    /** Copies of the events received so far, in arrival order. */
    public synchronized List<JsonObject> receivedEvents() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject event : events) {
            copy.add(event.deepCopy());
        }
        return copy;
    }

    public synchronized int issuedTokenCount() {
        return issuedTokens;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonObject answer;
        try {
            String body = readBody(exchange.getRequestBody());
            synchronized (this) {
                Object[] result = answer(exchange, body);
                status = (Integer) result[0];
                answer = (JsonObject) result[1];
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = error("invalid_request", "malformed request");
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object[] answer(HttpExchange exchange, String body) {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        switch (path) {
            case TOKEN_PATH: {
                if (!"POST".equals(method)) {
                    return reply(405, error("method_not_allowed", method));
                }
                Map<String, String> form = parseForm(body);
                if (!"client_credentials".equals(form.get("grant_type"))) {
                    return reply(400, error("unsupported_grant_type", "Unsupported grant type: " + form.get("grant_type")));
                }
                String clientId = form.get("client_id");
                String secret = clientId == null ? null : secrets.get(clientId);
                if (secret == null || !secret.equals(form.get("client_secret"))) {
                    return reply(401, error("invalid_client", "Bad client credentials"));
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, new Object[] {clientId, System.currentTimeMillis() + tokenSeconds * 1000L});
                issuedTokens++;
                JsonObject issued = new JsonObject();
                issued.addProperty("access_token", token);
                issued.addProperty("token_type", "bearer");
                issued.addProperty("expires_in", tokenSeconds);
                issued.addProperty("scope", form.containsKey("scope") ? form.get("scope") : "all");
                issued.addProperty("jti", UUID.randomUUID().toString());
                return reply(200, issued);
            }
            case BATCH_PATH: {
                if (!"POST".equals(method)) {
                    return reply(405, error("method_not_allowed", method));
                }
                JsonObject denied = checkAuth(exchange);
                if (denied != null) {
                    return reply(401, denied);
                }
                JsonArray batch = new JsonParser().parse(body).getAsJsonArray();
                List<JsonObject> received = new ArrayList<>();
                for (JsonElement event : batch) {
                    JsonObject e = event.getAsJsonObject();
                    if (!e.has("eventKey") || !e.has("eventTime")) {
                        return reply(400, error("invalid_request", "event without eventKey or eventTime"));
                    }
                    received.add(e);
                }
                events.addAll(received);
                JsonObject ok = new JsonObject();
                ok.addProperty("code", 0);
                ok.addProperty("received", received.size());
                return reply(200, ok);
            }
            case VERSION_PATH: {
                if (!"GET".equals(method)) {
                    return reply(405, error("method_not_allowed", method));
                }
                JsonObject denied = checkAuth(exchange);
                if (denied != null) {
                    return reply(401, denied);
                }
                String query = exchange.getRequestURI().getRawQuery();
                if (!"android".equals(parseForm(query == null ? "" : query).get("app"))) {
                    // No version is held for any other app: an answer without data.
                    JsonObject none = new JsonObject();
                    none.addProperty("code", 0);
                    return reply(200, none);
                }
                return reply(200, version.deepCopy());
            }
            default:
                return reply(404, error("not_found", path));
        }
    }

    /**
     * Null when the request carries a live token (OpenX-Auth: "<type> <token>") and the Basic
     * credentials of the client it was issued to; else the error answer.
     */
    private JsonObject checkAuth(HttpExchange exchange) {
        String openxAuth = exchange.getRequestHeaders().getFirst("OpenX-Auth");
        if (openxAuth == null || openxAuth.indexOf(' ') < 0) {
            return error("invalid_token", "Full authentication is required");
        }
        String token = openxAuth.substring(openxAuth.indexOf(' ') + 1).trim();
        removeExpiredTokens();
        Object[] issued = tokens.get(token);
        if (issued == null) {
            return error("invalid_token", "Invalid or expired access token");
        }
        String basic = exchange.getRequestHeaders().getFirst("Authorization");
        if (basic == null || !basic.startsWith("Basic ")) {
            return error("invalid_client", "Client credentials are required");
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return error("invalid_client", "Bad client credentials");
        }
        String clientId = (String) issued[0];
        if (!credentials.equals(clientId + ":" + secrets.get(clientId))) {
            return error("invalid_client", "Bad client credentials");
        }
        return null;
    }

    private void removeExpiredTokens() {
        long now = System.currentTimeMillis();
        for (Iterator<Object[]> it = tokens.values().iterator(); it.hasNext(); ) {
            if ((Long) it.next()[1] <= now) {
                it.remove();
            }
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return values;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Object[] reply(int status, JsonObject answer) {
        return new Object[] {status, answer};
    }

    private static JsonObject error(String error, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_description", description);
        return answer;
    }
}
