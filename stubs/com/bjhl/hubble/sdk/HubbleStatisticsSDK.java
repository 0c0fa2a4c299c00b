/** Stand-in for the Hubble statistics SDK (not served): events are kept in memory, as no statistics server can be had; the APK download really runs over HTTP (OkHttp). */
package com.bjhl.hubble.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.bjhl.hubble.sdk.model.AppInfo;
import com.bjhl.hubble.sdk.model.LogLevel;
import com.bjhl.hubble.sdk.model.ReportMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Records every event in a process-wide list ({@link #getRecordedEvents()}). Nothing is sent, so
 * the report mode, delay count and log level are only kept.
 */
public final class HubbleStatisticsSDK {

    /** One recorded event. */
    public static final class Event {
        public final String type;
        public final String eventId;
        public final String eventName;
        /** The user id set at the time of the event (setUserId, else the one of the app info). */
        public final String userId;
        public final Map<String, String> params;

        Event(String type, String eventId, String eventName, String userId, Map<String, String> params) {
            this.type = type;
            this.eventId = eventId;
            this.eventName = eventName;
            this.userId = userId;
            this.params = params;
        }
    }

    private static final int BUFFER_SIZE = 8 * 1024;

    private static final List<Event> sEvents = Collections.synchronizedList(new ArrayList<Event>());
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static volatile ReportMode sReportMode;
    private static volatile int sDelayCount;
    private static volatile LogLevel sLogLevel;
    private static volatile String sUserId;
    private static OkHttpClient sHttpClient;

    private HubbleStatisticsSDK() {
    }

    public static void initSDK(Context context, AppInfo appInfo, ReportMode reportMode) {
        sReportMode = reportMode;
        if (appInfo != null && sUserId == null) {
            sUserId = appInfo.userId;
        }
    }

    public static void setDelayCount(int count) {
        sDelayCount = count;
    }

    public static void setDebug(LogLevel logLevel) {
        sLogLevel = logLevel;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    /** Records the event with a copy of its params. */
    public static void onEvent(Context context, String type, String eventId, String eventName,
                               Map<String, String> params) {
        Map<String, String> copy = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        sEvents.add(new Event(type, eventId, eventName, sUserId, Collections.unmodifiableMap(copy)));
    }

    /** A copy of the events recorded so far, oldest first. */
    public static List<Event> getRecordedEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    /**
     * Downloads url into file on a worker thread. The callback runs on the main thread: progress
     * (when the size is unknown, once at the end with total = bytes written), then
     * onDownloadFinish with the response (the body is in the file only when it is successful), or
     * onFailure when the request or the writing fails (a partial file is deleted).
     */
    public static void downloadApk(String url, final File file, final BJDownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            postFailure(callback, new HttpException("bad url: " + url, e));
            return;
        }
        httpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, new HttpException(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final BJResponse bjResponse = new BJResponse(response.code());
                try {
                    if (response.isSuccessful()) {
                        writeBody(response.body(), file, callback);
                    }
                } catch (IOException e) {
                    file.delete();
                    postFailure(callback, new HttpException(e.getMessage(), e));
                    return;
                } finally {
                    response.close();
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadFinish(bjResponse, file);
                    }
                });
            }
        });
    }

    private static void writeBody(ResponseBody body, File file, BJDownloadCallback callback) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (total > 0) {
                    // One callback per whole percent, so the main thread is not flooded.
                    int percent = (int) (written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(callback, written, total);
                    }
                }
            }
        } finally {
            out.close();
            in.close();
        }
        if (total <= 0 && written > 0) {
            postProgress(callback, written, written);
        }
    }

    private static void postProgress(final BJDownloadCallback callback, final long downloaded, final long total) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(downloaded, total);
            }
        });
    }

    private static void postFailure(final BJDownloadCallback callback, final HttpException e) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    private static synchronized OkHttpClient httpClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }
        return sHttpClient;
    }
}
