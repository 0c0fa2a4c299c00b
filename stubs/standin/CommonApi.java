/*
 * Stand-in for the school server's file service and push binding (the common and message
 * modules), answered on the school API stand-in's server, in the same envelope. Paths and fields
 * are the ones TXFileUploadApiV2 and TXPushApi name:
 * /common/oss/getUploadToken issues an upload token (new keys, a new object name under a folder
 * of the file type) that points the OSS SDK at the object store stand-in (ObjectStore);
 * /common/oss/exchangeStorageIdByUrl gives an object stored there a storage id and its URL;
 * /common/oss/getUrl answers the URL of a storage id; /message/notice/bind keeps the push
 * channels a device sent.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class CommonApi {
    private static final String BUCKET = "school-files";

    private final ObjectStore store = new ObjectStore();
    private final String storeUrl;
    private final Map<String, String> urls = new HashMap<>();
    private final Map<String, JsonObject> pushBindings = new HashMap<>();

    /** Starts the object store and answers under /common/oss/ and /message/notice/ on the school's server. */
    CommonApi(HttpServer school) throws IOException {
        storeUrl = store.start();
        school.createContext("/common/oss/", this::handle);
        school.createContext("/message/notice/", this::handle);
    }

    void stop() {
        store.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            JsonObject body = SchoolApiServer.jsonBody(exchange);
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), body);
            }
        } catch (RuntimeException e) {
            answer = SchoolApiServer.error(SchoolApiServer.CODE_BAD_PARAMS, "请求格式错误");
        }
        SchoolApiServer.sendJson(exchange, answer);
    }

    private JsonObject answer(String path, JsonObject body) {
        switch (path) {
            case "/common/oss/getUploadToken": {
                // the file types TXFileUploadService sends: 2 image, 3 audio, 4 video
                int fileType = body.has("fileType") ? body.get("fileType").getAsInt() : 0;
                String folder = fileType == 2 ? "image" : fileType == 3 ? "audio" : fileType == 4 ? "video" : "file";
                SimpleDateFormat expires = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                expires.setTimeZone(TimeZone.getTimeZone("UTC"));
                JsonObject token = new JsonObject();
                token.addProperty("accessKeyId", "STS." + key());
                token.addProperty("accessKeySecret", key());
                token.addProperty("secretToken", key() + key());
                token.addProperty("expireTime", expires.format(new Date(System.currentTimeMillis() + 3600_000L)));
                token.addProperty("endpoint", storeUrl);
                token.addProperty("bucket", BUCKET);
                token.addProperty("prePath", folder + "/");
                token.addProperty("fileName", key());
                return SchoolApiServer.ok(token);
            }
            case "/common/oss/exchangeStorageIdByUrl": {
                String objectKey = body.has("objectKey") ? body.get("objectKey").getAsString() : "";
                if (!store.has(BUCKET, objectKey)) {
                    return SchoolApiServer.error(SchoolApiServer.CODE_BAD_PARAMS, "文件不存在");
                }
                long id = urls.size() + 1;
                urls.put(String.valueOf(id), storeUrl + "/" + BUCKET + "/" + objectKey);
                JsonObject stored = new JsonObject();
                stored.addProperty("id", id);
                stored.addProperty("url", urls.get(String.valueOf(id)));
                return SchoolApiServer.ok(stored);
            }
            case "/common/oss/getUrl": {
                // the storage id comes under "url"
                String url = urls.get(body.has("url") ? body.get("url").getAsString() : "");
                if (url == null) {
                    return SchoolApiServer.error(SchoolApiServer.CODE_BAD_PARAMS, "文件不存在");
                }
                JsonObject found = new JsonObject();
                found.addProperty("url", url);
                return SchoolApiServer.ok(found);
            }
            case "/message/notice/bind":
                pushBindings.put(body.has("deviceId") ? body.get("deviceId").getAsString() : "", body);
                return SchoolApiServer.ok(null);
            default:
                return null;
        }
    }

    private static String key() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
