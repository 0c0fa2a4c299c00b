/*
 * Stand-in for the school's API server, which can't be had: a small working replacement on the
 * JDK's HTTP server, on loopback and a free port. Its data lives in memory, seeded from
 * school-api.json beside this file: users (a mobile each) with one account per campus, and the
 * campuses' lessons, placed in the week the server starts in. Verify codes are really generated
 * (and kept in an outbox the start command reads), logins really check them and issue tokens, and
 * the account and lesson requests are answered for the account the Auth-Token header names.
 * Paths are the ones unnamed.AccountApi and unnamed.LessonApi name; answers use the envelope the
 * app's V2 API config reads: {"code": 0, "message": "", "data": ...}. The cloud disk and the campus
 * info are answered by RepoFiles beside this file, on the same server.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SchoolApiServer {
    public static final int CODE_OK = 0;
    public static final int CODE_BAD_PARAMS = 1001;
    public static final int CODE_WRONG_CODE = 1002;
    public static final int CODE_NOT_LOGGED_IN = 1003;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> accountsByMobile = new HashMap<>();
    private final List<JsonObject> lessons = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String[]> outbox = new ArrayList<>();
    private final Map<String, JsonObject> accountsByToken = new HashMap<>();
    private final RepoFiles repoFiles;
    private HttpServer server;
    private CommonApi common;

    /** Seeds the data from school-api.json, with the lessons placed in the week of weekStart. */
    public SchoolApiServer(Calendar weekStart) throws IOException {
        JsonObject seed;
        try (InputStream in = SchoolApiServer.class.getResourceAsStream("school-api.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            String mobile = user.getAsJsonObject().get("mobile").getAsString();
            List<JsonObject> accounts = new ArrayList<>();
            for (JsonElement account : user.getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject copy = account.getAsJsonObject().deepCopy();
                copy.addProperty("mobile", mobile);
                accounts.add(copy);
            }
            accountsByMobile.put(mobile, accounts);
        }
        JsonObject teachers = seed.getAsJsonObject("teachers");
        for (JsonElement lesson : seed.getAsJsonArray("lessons")) {
            JsonObject l = lesson.getAsJsonObject();
            lessons.add(lesson(l, l.get("day").getAsInt(), l.get("time").getAsString(), teachers, weekStart));
        }
        JsonObject repeat = seed.getAsJsonObject("repeat");
        int id = 1000;
        int number = 1;
        for (JsonElement day : repeat.getAsJsonArray("days")) {
            for (JsonElement time : repeat.getAsJsonArray("times")) {
                JsonObject l = repeat.deepCopy();
                l.addProperty("id", ++id);
                l.addProperty("number", number++);
                l.addProperty("liveRoomId", repeat.get("liveRoomId").getAsLong() + number);
                lessons.add(lesson(l, day.getAsInt(), time.getAsString(), teachers, weekStart));
            }
        }
        Collections.sort(lessons, (a, b) -> Long.compare(a.get("startTime").getAsLong(), b.get("startTime").getAsLong()));
        repoFiles = new RepoFiles(seed);
    }

    /** Monday 00:00 of the week that holds now, in this machine's time zone. */
    public static Calendar thisWeek() {
        Calendar week = Calendar.getInstance();
        week.set(Calendar.HOUR_OF_DAY, 0);
        week.set(Calendar.MINUTE, 0);
        week.set(Calendar.SECOND, 0);
        week.set(Calendar.MILLISECOND, 0);
        int sinceMonday = (week.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        week.add(Calendar.DAY_OF_MONTH, -sinceMonday);
        return week;
    }

    private JsonObject lesson(JsonObject seed, int day, String time, JsonObject teachers, Calendar weekStart) {
        Calendar start = (Calendar) weekStart.clone();
        start.add(Calendar.DAY_OF_MONTH, day);
        String[] hourMinute = time.split(":");
        start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
        start.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
        JsonObject l = new JsonObject();
        for (String key : new String[] {"id", "campusId", "classId", "className", "number", "name", "studentCount"}) {
            l.add(key, seed.get(key));
        }
        l.addProperty("signStudentCount", seed.has("signStudentCount") ? seed.get("signStudentCount").getAsInt() : 0);
        l.addProperty("startTime", start.getTimeInMillis());
        l.addProperty("endTime", start.getTimeInMillis() + seed.get("minutes").getAsLong() * 60_000L);
        l.add("teachers", people(seed.getAsJsonArray("teachers"), teachers));
        l.add("tutors", people(seed.has("tutors") ? seed.getAsJsonArray("tutors") : new JsonArray(), teachers));
        JsonObject room = new JsonObject();
        room.addProperty("roomId", seed.get("liveRoomId").getAsLong());
        l.add("enterRoomParams", room);
        JsonObject playback = new JsonObject();
        playback.addProperty("roomId", seed.has("playbackRoomId") ? seed.get("playbackRoomId").getAsLong() : 0L);
        l.add("playBackParams", playback);
        return l;
    }

    private static JsonArray people(JsonArray ids, JsonObject teachers) {
        JsonArray people = new JsonArray();
        for (JsonElement id : ids) {
            people.add(teachers.get(id.getAsString()));
        }
        return people;
    }

    /** Starts on 127.0.0.1 and a free port; returns the address to set as the app's local host. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/student/", this::handle);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        repoFiles.serve(server, host);
        common = new CommonApi(server);
        server.start();
        return host;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            common.stop();
            server = null;
        }
    }

    /** The last verify code sent to this mobile, or null. */
    public synchronized String lastCodeSentTo(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(mobile)) {
                return outbox.get(i)[1];
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            JsonObject body = jsonBody(exchange);
            String path = exchange.getRequestURI().getPath().substring("/student".length());
            synchronized (this) {
                answer = answer(path, body, exchange.getRequestHeaders().getFirst("Auth-Token"));
            }
        } catch (RuntimeException e) {
            answer = error(CODE_BAD_PARAMS, "请求格式错误");
        }
        sendJson(exchange, answer);
    }

    /** The request's body when it is a JSON object, else an empty object. */
    static JsonObject jsonBody(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = new JsonParser().parse(reader);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
    }

    /** Sends the answer as JSON; no answer is a 404. */
    static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] bytes = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(bytes);
            }
        }
    }

    private JsonObject answer(String path, JsonObject body, String token) {
        switch (path) {
            case "/account/sendVerifyCode": {
                String mobile = string(body, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return error(CODE_BAD_PARAMS, "请输入正确的手机号");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(mobile, code);
                outbox.add(new String[] {mobile, code});
                return ok(null);
            }
            case "/account/login": {
                String mobile = string(body, "mobile");
                String code = string(body, "code");
                if (mobile.isEmpty() || code.isEmpty()) {
                    return error(CODE_BAD_PARAMS, "请输入手机号和验证码");
                }
                if (!code.equals(codes.get(mobile))) {
                    return error(CODE_WRONG_CODE, "验证码错误");
                }
                codes.remove(mobile);
                return ok(issueTokens(mobile));
            }
            case "/account/list": {
                JsonObject account = accountsByToken.get(token);
                return account == null ? notLoggedIn() : ok(issueTokens(account.get("mobile").getAsString()));
            }
            case "/account/detail": {
                JsonObject account = accountsByToken.get(token);
                return account == null ? notLoggedIn() : ok(account);
            }
            case "/lesson/list": {
                JsonObject account = accountsByToken.get(token);
                if (account == null) {
                    return notLoggedIn();
                }
                return ok(lessonPage(account, body));
            }
            default:
                return null;
        }
    }

    /** The user's accounts, each with a new token of its own. */
    private JsonArray issueTokens(String mobile) {
        JsonArray result = new JsonArray();
        List<JsonObject> accounts = accountsByMobile.get(mobile);
        if (accounts == null) {
            return result;
        }
        for (JsonObject account : accounts) {
            String token = UUID.randomUUID().toString();
            JsonObject issued = account.deepCopy();
            issued.addProperty("authToken", token);
            accountsByToken.put(token, issued);
            result.add(issued);
        }
        return result;
    }

    /**
     * Lessons of the account's campus starting in [startTime, endTime) (either may be absent), one
     * page, with the room entries made out to this student.
     */
    private JsonObject lessonPage(JsonObject account, JsonObject body) {
        long campusId = account.get("campusId").getAsLong();
        long from = body.has("startTime") && !body.get("startTime").isJsonNull() ? body.get("startTime").getAsLong() : Long.MIN_VALUE;
        long to = body.has("endTime") && !body.get("endTime").isJsonNull() ? body.get("endTime").getAsLong() : Long.MAX_VALUE;
        int page = Math.max(1, body.has("pageNum") ? body.get("pageNum").getAsInt() : 1);
        int size = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 20);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject lesson : lessons) {
            long start = lesson.get("startTime").getAsLong();
            if (lesson.get("campusId").getAsLong() == campusId && start >= from && start < to) {
                matching.add(lesson);
            }
        }
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            JsonObject lesson = matching.get(i).deepCopy();
            JsonObject room = lesson.getAsJsonObject("enterRoomParams");
            room.addProperty("userRole", 0);
            room.addProperty("userName", account.get("name").getAsString());
            room.addProperty("userNumber", account.get("id").getAsLong());
            room.addProperty("userAvatar", account.get("avatar").getAsString());
            room.addProperty("sign", Integer.toHexString((room.get("roomId").getAsString() + account.get("id")).hashCode()));
            JsonObject playback = lesson.getAsJsonObject("playBackParams");
            playback.addProperty("token", playback.get("roomId").getAsLong() > 0 ? UUID.randomUUID().toString() : "");
            records.add(lesson);
        }
        return page(page, size, matching.size(), records);
    }

    /** One page of records in the envelope the paged lists read. */
    static JsonObject page(int current, int size, int total, JsonArray records) {
        JsonObject result = new JsonObject();
        result.addProperty("current", current);
        result.addProperty("pages", (total + size - 1) / size);
        result.addProperty("size", size);
        result.addProperty("total", total);
        result.add("records", records);
        return result;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", CODE_OK);
        answer.addProperty("message", "");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject notLoggedIn() {
        return error(CODE_NOT_LOGGED_IN, "登录已失效，请重新登录");
    }

    static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        // What a development server adds for its developers: where the error was raised.
        answer.addProperty("stackMessage", new Throwable().getStackTrace()[1].toString());
        return answer;
    }
}
