/*
 * Stand-in for the older servers the library's V1 API layer reaches at the code's named hosts
 * (TX100 for addresses and areas, WX for the web page's link lists), which can't be had: a small
 * working replacement on the JDK's HTTP server, on loopback and a free port. The start command
 * and the tests make it the HTTP proxy of the JVM, so it gets the requests for every named host
 * and answers them by path, whatever host they name. Its data lives in memory, seeded from
 * named-hosts.json beside this file: each user's address book starts with the seed's addresses
 * and is really listed, added to, updated and deleted (newest first); the province and city lists
 * are picked by level and parent; the course, activity and teacher lists are paged. Requests are
 * forms (TXMapApi, TXTypeApi); answers use the envelope the V1 config (TXApiConfig) reads:
 * {"code": 0, "msg": "", "data": ..., "pageDto": {...}}.
 */
package standin;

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
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NamedHostsServer {
    public static final int CODE_OK = 0;
    public static final int CODE_BAD_PARAMS = 1001;
    public static final int CODE_NOT_FOUND = 1004;

    private static final String[] ADDRESS_FIELDS = {"name", "unit", "description", "province", "city", "district"};

    private final JsonObject seed;
    /** user (the Auth-Token header, else the Campus-Id header the V1 layer sends) -> addresses */
    private final Map<String, List<JsonObject>> addressesByUser = new HashMap<>();
    private long lastAddressId = 100;
    private HttpServer server;

    public NamedHostsServer() throws IOException {
        try (InputStream in = NamedHostsServer.class.getResourceAsStream("named-hosts.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** Starts on 127.0.0.1 and a free port; returns the port to set as the HTTP proxy's. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = parseForm(body.toString("UTF-8"));
        String user = exchange.getRequestHeaders().getFirst("Auth-Token");
        if (user == null) {
            user = String.valueOf(exchange.getRequestHeaders().getFirst("Campus-Id"));
        }
        JsonObject answer;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), form, user);
            }
        } catch (RuntimeException e) {
            answer = error(CODE_BAD_PARAMS, "请求参数错误");
        }
        SchoolApiServer.sendJson(exchange, answer);
    }

    private JsonObject answer(String path, Map<String, String> form, String user) {
        switch (path) {
            case "/address/addressList.json": {
                JsonArray list = new JsonArray();
                addresses(user).forEach(list::add);
                return ok(list, null);
            }
            case "/address/addressInsert.json": {
                JsonObject address = new JsonObject();
                address.addProperty("id", ++lastAddressId);
                fill(address, form);
                addresses(user).add(0, address);
                return ok(address, null);
            }
            case "/address/addressUpdate.json": {
                JsonObject address = find(user, Long.parseLong(form.get("addressId")));
                if (address == null) {
                    return error(CODE_NOT_FOUND, "地址不存在");
                }
                fill(address, form);
                addresses(user).remove(address);
                addresses(user).add(0, address);
                return ok(null, null);
            }
            case "/address/addressDelete.json": {
                JsonObject address = find(user, Long.parseLong(form.get("addressId")));
                if (address == null) {
                    return error(CODE_NOT_FOUND, "地址不存在");
                }
                addresses(user).remove(address);
                return ok(null, null);
            }
            case "/address/areaList.json": {
                int level = Integer.parseInt(form.get("level"));
                JsonArray areas = new JsonArray();
                for (JsonElement area : seed.getAsJsonArray("areas")) {
                    JsonObject a = area.getAsJsonObject();
                    boolean underParent = !form.containsKey("pId")
                            || a.has("pId") && a.get("pId").getAsString().equals(form.get("pId"));
                    if (a.get("level").getAsInt() == level && underParent) {
                        JsonObject answer = new JsonObject();
                        answer.add("id", a.get("id"));
                        answer.add("name", a.get("name"));
                        areas.add(answer);
                    }
                }
                return ok(areas, null);
            }
            case "/course/list.json":
                return page(seed.getAsJsonArray("courses"), form);
            case "/activity/list.json":
                return page(seed.getAsJsonArray("activities"), form);
            case "/teacher/list.json":
                return page(seed.getAsJsonArray("teachers"), form);
            default:
                return null;
        }
    }

    /** The user's address book, newest first; a new user's starts with the seed's addresses. */
    private List<JsonObject> addresses(String user) {
        List<JsonObject> addresses = addressesByUser.get(user);
        if (addresses == null) {
            addresses = new ArrayList<>();
            for (JsonElement address : seed.getAsJsonArray("addresses")) {
                JsonObject copy = address.getAsJsonObject().deepCopy();
                copy.addProperty("id", ++lastAddressId);
                addresses.add(copy);
            }
            addressesByUser.put(user, addresses);
        }
        return addresses;
    }

    private JsonObject find(String user, long id) {
        for (JsonObject address : addresses(user)) {
            if (address.get("id").getAsLong() == id) {
                return address;
            }
        }
        return null;
    }

    /** The fields the form carries; the optional ones it leaves out become empty. */
    private static void fill(JsonObject address, Map<String, String> form) {
        for (String field : ADDRESS_FIELDS) {
            address.addProperty(field, form.getOrDefault(field, ""));
        }
        address.addProperty("latitude", Double.parseDouble(form.get("latitude")));
        address.addProperty("longitude", Double.parseDouble(form.get("longitude")));
    }

    /** Page pageNum (from 1) of pageSize items, as {"list": [...]} with its pageDto. */
    private static JsonObject page(JsonArray items, Map<String, String> form) {
        int pageNum = Math.max(1, Integer.parseInt(form.getOrDefault("pageNum", "1")));
        int pageSize = Math.max(1, Integer.parseInt(form.getOrDefault("pageSize", "20")));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(items.size(), pageNum * pageSize); i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject pageDto = new JsonObject();
        pageDto.addProperty("pageNum", pageNum);
        pageDto.addProperty("pageSize", pageSize);
        pageDto.addProperty("count", items.size());
        pageDto.addProperty("curPageCount", list.size());
        return ok(data, pageDto);
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static JsonObject ok(JsonElement data, JsonObject pageDto) {
        JsonObject answer = error(CODE_OK, "");
        if (data != null) {
            answer.add("data", data);
        }
        if (pageDto != null) {
            answer.add("pageDto", pageDto);
        }
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
