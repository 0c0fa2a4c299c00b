/*
 * Stand-in for the school API server's cloud disk and campus info, which can't be had; part of
 * SchoolApiServer, which hooks it into its HTTP server. It answers the five requests
 * com.baijiahulian.tianxiao.api.TXRepoApi posts under /common/file/ and the
 * /user/orgCampus/getSimpleInfoById of TXCampusApi, in the same envelope as SchoolApiServer.
 * The disk is a small tree seeded from repo-files.json beside this file (repositories, folders,
 * files); paging, the name filter, the ordering, the folder listed and the breadcrumbs are
 * computed from each request over it, and an exchange registers a new storage id for the same
 * file. The files' bytes are made at start (plain PNG images, MP3 of silent frames, an MP4 that
 * holds only its header with the duration, as no video encoder is to be had, and a text file) and
 * served under /repo-files/. Campus info: the campuses of the accounts in school-api.json, for the
 * Campus-Id header, with a logo from the files here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Seeds everything once in the constructor: each storage entry gets generated bytes and its actual
 * size, the repository tree is flattened into the nodes list by a recursive walk that gives a
 * repository's direct children pid 0 and deeper ones their parent's id, and each account's campus
 * is indexed by its id. After serve registers the handlers, each JSON request is parsed and then
 * answered under the instance lock, so the node list, the storage maps and the id counter change
 * one request at a time. A RuntimeException while parsing or answering becomes a bad-parameters
 * envelope. The three listing requests share one filter, sort and page pass, and each record that
 * has a file carries a storage view whose URLs point back at /repo-files/ on the host given to
 * serve. A file is served there only when both its storage id and its stored file name match the
 * path, with the Content-Type picked by extension; any other path gets 404.
 */
final class RepoFiles {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int TYPE_REPO = 0;
    private static final int TYPE_DIRECTORY = 1;
    private static final int TYPE_FILE = 2;

    /** Repositories, folders and files, in seed order; a repository's pid is -1, a top node's 0. */
    private final List<JsonObject> nodes = new ArrayList<>();
    private final Map<Long, JsonObject> storage = new HashMap<>();
    private final Map<Long, byte[]> bytes = new HashMap<>();
    private final Map<Long, JsonObject> campuses = new HashMap<>();
    private long nextStorageId = 90_000;
    private String host;

    RepoFiles(JsonObject schoolSeed) throws IOException {
        JsonObject seed;
        try (InputStream in = RepoFiles.class.getResourceAsStream("repo-files.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement element : seed.getAsJsonArray("storage")) {
            JsonObject file = element.getAsJsonObject().deepCopy();
            byte[] content = make(file);
            file.addProperty("size", content.length);
            storage.put(file.get("id").getAsLong(), file);
            bytes.put(file.get("id").getAsLong(), content);
        }
        long now = System.currentTimeMillis();
        for (JsonElement repo : seed.getAsJsonArray("repos")) {
            add(repo.getAsJsonObject(), repo.getAsJsonObject().get("id").getAsLong(), -1, now);
        }
        JsonObject logos = seed.getAsJsonObject("campusLogos");
        for (JsonElement user : schoolSeed.getAsJsonArray("users")) {
            for (JsonElement account : user.getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject a = account.getAsJsonObject();
                JsonObject campus = new JsonObject();
                campus.add("id", a.get("campusId"));
                campus.add("number", a.get("campusNumber"));
                campus.add("name", a.get("campusName"));
                campus.add("logo", logos.get(a.get("campusId").getAsString()));
                campuses.put(a.get("campusId").getAsLong(), campus);
            }
        }
    }

    private void add(JsonObject seedNode, long repoId, long pid, long now) {
        JsonObject node = new JsonObject();
        node.add("id", seedNode.get("id"));
        node.add("name", seedNode.get("name"));
        node.addProperty("updateTime", now - seedNode.get("daysAgo").getAsLong() * DAY);
        node.addProperty("type", pid < 0 ? TYPE_REPO : seedNode.has("nodes") ? TYPE_DIRECTORY : TYPE_FILE);
        node.addProperty("repoId", repoId);
        node.addProperty("pid", pid);
        if (seedNode.has("storage")) {
            node.add("storage", seedNode.get("storage"));
        }
        nodes.add(node);
        if (seedNode.has("nodes")) {
            for (JsonElement child : seedNode.getAsJsonArray("nodes")) {
                add(child.getAsJsonObject(), repoId, pid < 0 ? 0 : node.get("id").getAsLong(), now);
            }
        }
    }

    /** Adds the contexts to the server, whose address is host. */
    void serve(HttpServer server, String host) {
        this.host = host;
        server.createContext("/common/file/", this::handle);
        server.createContext("/user/orgCampus/", this::handle);
        server.createContext("/repo-files/", this::handleFile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            JsonObject body = SchoolApiServer.jsonBody(exchange);
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), body, exchange.getRequestHeaders().getFirst("Campus-Id"));
            }
        } catch (RuntimeException e) {
            answer = SchoolApiServer.error(SchoolApiServer.CODE_BAD_PARAMS, "请求格式错误");
        }
        SchoolApiServer.sendJson(exchange, answer);
    }

    private JsonObject answer(String path, JsonObject body, String campusId) {
        switch (path) {
            case "/common/file/pageRepo":
                return SchoolApiServer.ok(page(body, n -> type(n) == TYPE_REPO));
            case "/common/file/pageFileNode": {
                long repoId = number(body, "repoId", 0);
                long pid = number(body, "pid", 0);
                String name = string(body, "name");
                return SchoolApiServer.ok(page(body, n -> type(n) != TYPE_REPO && n.get("repoId").getAsLong() == repoId
                        && n.get("pid").getAsLong() == pid && n.get("name").getAsString().contains(name)));
            }
            case "/common/file/queryFileRepoNode": {
                String name = string(body, "name");
                return SchoolApiServer.ok(page(body, n -> n.get("name").getAsString().contains(name)));
            }
            case "/common/file/batchExchangeStorageIdUrl": {
                JsonArray result = new JsonArray();
                for (JsonElement wanted : body.getAsJsonArray("exchangeStorageIdUrlDTOList")) {
                    long storageId = wanted.getAsJsonObject().get("storageId").getAsLong();
                    JsonObject file = storage.get(storageId);
                    if (file == null) {
                        continue;
                    }
                    long id = ++nextStorageId;
                    JsonObject copy = file.deepCopy();
                    copy.addProperty("id", id);
                    storage.put(id, copy);
                    bytes.put(id, bytes.get(storageId));
                    JsonObject exchanged = new JsonObject();
                    exchanged.addProperty("id", id);
                    exchanged.addProperty("unifiedId", storageId);
                    exchanged.addProperty("url", url(id));
                    result.add(exchanged);
                }
                return SchoolApiServer.ok(result);
            }
            case "/common/file/getBreadcrumbs":
                return SchoolApiServer.ok(breadcrumbs(number(body, "repoId", 0), number(body, "pid", 0)));
            case "/user/orgCampus/getSimpleInfoById": {
                JsonObject campus = campusId == null ? null : campuses.get(Long.parseLong(campusId));
                if (campus == null) {
                    return SchoolApiServer.error(SchoolApiServer.CODE_BAD_PARAMS, "校区不存在");
                }
                JsonObject info = campus.deepCopy();
                info.addProperty("logo", url(campus.get("logo").getAsLong()));
                info.addProperty("mSiteUrl", "");
                return SchoolApiServer.ok(info);
            }
            default:
                return null;
        }
    }

    /** One page of the matching nodes, ordered by orderField (name or updateTime; 2 = descending). */
    private JsonObject page(JsonObject body, Predicate<JsonObject> test) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject node : nodes) {
            if (test.test(node)) {
                matching.add(node);
            }
        }
        String field = string(body, "orderField");
        if (!field.isEmpty()) {
            Comparator<JsonObject> order = field.equals("name")
                    ? Comparator.comparing(n -> n.get("name").getAsString())
                    : Comparator.comparingLong(n -> n.get(field).getAsLong());
            matching.sort(number(body, "orderType", 1) == 2 ? order.reversed() : order);
        }
        int page = (int) Math.max(1, number(body, "pageNum", 1));
        int size = (int) Math.max(1, number(body, "pageSize", 20));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            records.add(record(matching.get(i)));
        }
        return SchoolApiServer.page(page, size, matching.size(), records);
    }

    private JsonObject record(JsonObject node) {
        JsonObject record = node.deepCopy();
        record.remove("storage");
        if (node.has("storage")) {
            JsonObject file = storage.get(node.get("storage").getAsLong());
            JsonObject vo = new JsonObject();
            vo.add("id", file.get("id"));
            vo.addProperty("url", url(file.get("id").getAsLong()));
            vo.addProperty("type", storageType(file));
            vo.addProperty("seconds", number(file, "seconds", 0));
            vo.addProperty("mills", number(file, "seconds", 0) * 1000);
            vo.add("size", file.get("size"));
            vo.addProperty("width", number(file, "width", 0));
            vo.addProperty("height", number(file, "height", 0));
            vo.addProperty("coverUrl", file.has("cover") ? url(file.get("cover").getAsLong()) : "");
            record.add("storageVO", vo);
        }
        return record;
    }

    /**
     * The way from the repository down to node pid (the repository alone for 0), each step with
     * its level counted up from the node, so the repository has the highest; empty if not found.
     */
    private JsonArray breadcrumbs(long repoId, long pid) {
        List<JsonObject> way = new ArrayList<>();
        for (long id = pid; id != 0; ) {
            JsonObject node = find(repoId, id, false);
            if (node == null) {
                return new JsonArray();
            }
            way.add(node);
            id = node.get("pid").getAsLong();
        }
        JsonObject repo = find(repoId, repoId, true);
        if (repo == null) {
            return new JsonArray();
        }
        way.add(repo);
        JsonArray result = new JsonArray();
        for (int level = way.size() - 1; level >= 0; level--) {
            JsonObject step = new JsonObject();
            for (String key : new String[] {"id", "name", "pid", "repoId"}) {
                step.add(key, way.get(level).get(key));
            }
            step.addProperty("level", level);
            result.add(step);
        }
        return result;
    }

    private JsonObject find(long repoId, long id, boolean repo) {
        for (JsonObject node : nodes) {
            if (node.get("id").getAsLong() == id && node.get("repoId").getAsLong() == repoId && (type(node) == TYPE_REPO) == repo) {
                return node;
            }
        }
        return null;
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        byte[] content = null;
        synchronized (this) {
            if (parts.length == 4 && parts[2].matches("\\d+") && storage.containsKey(Long.parseLong(parts[2]))
                    && storage.get(Long.parseLong(parts[2])).get("file").getAsString().equals(parts[3])) {
                content = bytes.get(Long.parseLong(parts[2]));
            }
        }
        if (content != null) {
            String name = parts[3];
            String[] types = {".png", "image/png", ".mp3", "audio/mpeg", ".mp4", "video/mp4", ".txt", "text/plain; charset=utf-8"};
            for (int i = 0; i < types.length; i += 2) {
                if (name.endsWith(types[i])) {
                    exchange.getResponseHeaders().set("Content-Type", types[i + 1]);
                }
            }
        }
        send(exchange, content == null ? 404 : 200, content == null ? new byte[0] : content);
    }

    private static void send(HttpExchange exchange, int status, byte[] content) throws IOException {
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    private String url(long storageId) {
        return host + "/repo-files/" + storageId + "/" + storage.get(storageId).get("file").getAsString();
    }

    /** The storage types the picker reads: 2 image, 3 audio, 4 video; 1 any other file. */
    private static int storageType(JsonObject file) {
        String name = file.get("file").getAsString();
        return name.endsWith(".png") ? 2 : name.endsWith(".mp3") ? 3 : name.endsWith(".mp4") ? 4 : 1;
    }

    private static int type(JsonObject node) {
        return node.get("type").getAsInt();
    }

    /** The bytes of a seeded file, made after its kind. */
    private static byte[] make(JsonObject file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        int seconds = (int) number(file, "seconds", 0);
        switch (storageType(file)) {
            case 2: {
                BufferedImage image = new BufferedImage(file.get("width").getAsInt(), file.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
                int rgb = Color.decode(file.get("color").getAsString()).getRGB();
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ImageIO.write(image, "png", out);
                break;
            }
            case 3:
                // MPEG-1 layer III, 32 kbit/s, 44.1 kHz, mono: 104-byte frames of 1152 samples,
                // all-zero side info and data (silence).
                for (int frame = 0; frame < seconds * 44100 / 1152 + 1; frame++) {
                    data.writeInt(0xFFFB10C4);
                    data.write(new byte[100]);
                }
                break;
            case 4:
                // ftyp, then moov holding mvhd (time scale 1000, the duration) and no track.
                data.writeInt(24);
                data.writeBytes("ftypisom");
                data.writeInt(0);
                data.writeBytes("isommp41");
                data.writeInt(116);
                data.writeBytes("moov");
                data.writeInt(108);
                data.writeBytes("mvhd");
                data.writeInt(0);
                data.writeInt(0);
                data.writeInt(0);
                data.writeInt(1000);
                data.writeInt(seconds * 1000);
                data.writeInt(0x00010000);
                data.writeShort(0x0100);
                data.write(new byte[10]);
                for (int m : new int[] {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
                    data.writeInt(m);
                }
                data.write(new byte[24]);
                data.writeInt(1);
                break;
            default:
                data.write(file.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        data.flush();
        return out.toByteArray();
    }

    private static long number(JsonObject body, String key, long otherwise) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsLong() : otherwise;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }
}
