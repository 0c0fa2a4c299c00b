/*
 * Sends each log call to logcat and, once initLogger has set a directory, queues a formatted copy
 * to one daemon thread that appends it to a per-day file. Every overload passes through safe() for
 * null messages and write() for the file copy; only v and d check sDebug. write() reads the
 * directory and executor at call time, so a later initLogger affects only later calls.
 */
package com.baijiahulian.tianxiao.base.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Logging on android.util.Log. After initLogger every line is also appended to a daily file
 * (log_yyyy-MM-dd.txt) in the given directory, written on one background thread in call order.
 * Without debug mode, verbose and debug lines are dropped; info and error lines always go out.
 */
public class TXLog {

    private static final String DEFAULT_TAG = "TXLog";

    /**
     * Starts true, so verbose and debug lines reach logcat even before initLogger is called.
     */
    private static volatile boolean sDebug = true;
    private static volatile File sLogDir;
    private static ExecutorService sFileWriter;

    private TXLog() {
    }

    /**
     * @param logDir  directory for the log files; null keeps logging to logcat only
     * @param isDebug true to keep verbose and debug lines
     */
    public static synchronized void initLogger(File logDir, boolean isDebug) {
        sDebug = isDebug;
        sLogDir = logDir;
        // The executor is created at most once and reused; a later call with a null directory
        // keeps the thread, but write() then returns early because sLogDir is null.
        if (logDir != null && sFileWriter == null) {
            sFileWriter = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "TXLog-file");
                    // A daemon thread does not keep the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public static void v(String tag, String msg) {
        if (!sDebug) return;
        Log.v(tag, safe(msg));
        write('V', tag, msg, null);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!sDebug) return;
        Log.d(tag, safe(msg));
        write('D', tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (!sDebug) return;
        Log.d(tag, safe(msg), tr);
        write('D', tag, msg, tr);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, safe(msg));
        write('I', tag, msg, null);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, safe(msg));
        write('E', tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        // The message comes from the throwable: a null throwable gives "null", and so does a null
        // getMessage(), through String.valueOf.
        String msg = tr == null ? "null" : String.valueOf(tr.getMessage());
        Log.e(tag, msg, tr);
        write('E', tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, safe(msg), tr);
        write('E', tag, msg, tr);
    }

    private static String safe(String msg) {
        return msg == null ? "null" : msg;
    }

    private static void write(final char level, final String tag, final String msg, final Throwable tr) {
        final File dir = sLogDir;
        final ExecutorService writer = sFileWriter;
        if (dir == null || writer == null) return;
        // Time and thread id are taken on the calling thread, so each line shows when and where it
        // was logged, not when the writer thread ran.
        final long time = System.currentTimeMillis();
        final long threadId = Thread.currentThread().getId();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder line = new StringBuilder();
                // Each line reads: timestamp, calling thread id, then level/tag: message, e.g. "12
                // D/Net: sent" after the timestamp, followed by the stack trace if one was given.
                line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)))
                        .append(' ').append(threadId)
                        .append(' ').append(level).append('/').append(tag).append(": ")
                        .append(safe(msg)).append('\n');
                if (tr != null) {
                    StringWriter sw = new StringWriter();
                    tr.printStackTrace(new PrintWriter(sw));
                    line.append(sw.toString());
                }
                // The file name uses the same captured time, so a line logged just before midnight
                // goes into that day's file even if it is written after midnight.
                String name = "log_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time)) + ".txt";
                Writer out = null;
                try {
                    // If the directory is missing and cannot be created, the line is dropped with
                    // no warning.
                    if (!dir.exists() && !dir.mkdirs()) return;
                    // Opened in append mode and closed again for every single line.
                    out = new FileWriter(new File(dir, name), true);
                    out.write(line.toString());
                } catch (IOException e) {
                    // Reports through Log.w directly rather than TXLog, so a failed write never
                    // queues another file write.
                    Log.w(DEFAULT_TAG, "write log file failed: " + e.getMessage());
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}
