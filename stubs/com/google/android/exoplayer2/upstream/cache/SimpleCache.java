/**
 * Stand-in for ExoPlayer 2.8's SimpleCache (not served): a folder of cached media. Each media (by
 * key, its uri) is kept in one file from byte 0, named "<md5 of key>.<content length>.exo", so a
 * cache made by one instance is seen by every other instance on the same folder.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.NavigableSet;
import java.util.TreeSet;

public final class SimpleCache {

    private static final String SUFFIX = ".exo";
    private static final Object LOCK = new Object();

    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }

    /** The whole length of the media, or -1 when it is not known. */
    public long getContentLength(String key) {
        File file = findFile(key);
        return file == null ? -1 : lengthOf(file);
    }

    /** Whether the bytes [position, position + length) of the media are all in the cache. */
    public boolean isCached(String key, long position, long length) {
        File file = findFile(key);
        return file != null && position >= 0 && length >= 0 && position + length <= file.length();
    }

    /** The cached ranges of the media, in order of position (empty when nothing is cached). */
    public NavigableSet<CacheSpan> getCachedSpans(String key) {
        TreeSet<CacheSpan> spans = new TreeSet<>();
        File file = findFile(key);
        if (file != null && file.length() > 0) {
            spans.add(new CacheSpan(key, 0, file.length(), file));
        }
        return spans;
    }

    /** Lets the folder go; this stand-in keeps no lock or index open on it, so nothing is held. */
    public void release() {
    }

    /** This stand-in's own: the file of the media when it is cached whole (marked as used now), else null. */
    File getCompleteFile(String key) {
        File file = findFile(key);
        if (file == null) {
            return null;
        }
        long contentLength = lengthOf(file);
        if (contentLength <= 0 || file.length() != contentLength) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /**
     * This stand-in's own: the file to write the media of {@code contentLength} bytes into. A file
     * already there for the same length is kept (its bytes are a valid start); any other is removed.
     */
    File startFile(String key, long contentLength) throws IOException {
        synchronized (LOCK) {
            File file = new File(cacheDir, hash(key) + "." + contentLength + SUFFIX);
            File old = findFile(key);
            if (old != null && !old.equals(file)) {
                old.delete();
            }
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                throw new IOException("Can't make the cache folder " + cacheDir);
            }
            if (!file.exists() && !file.createNewFile()) {
                throw new IOException("Can't make the cache file " + file);
            }
            return file;
        }
    }

    /** This stand-in's own: after {@code written} got new bytes, the evictor trims the folder. */
    void commitFile(File written) {
        synchronized (LOCK) {
            written.setLastModified(System.currentTimeMillis());
            File[] files = cacheDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.isFile() && file.getName().endsWith(SUFFIX);
                }
            });
            if (files != null) {
                evictor.evict(files, written);
            }
        }
    }

    private File findFile(String key) {
        if (cacheDir == null) {
            return null;
        }
        final String prefix = hash(key) + ".";
        File[] files = cacheDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();
                return file.isFile() && name.startsWith(prefix) && name.endsWith(SUFFIX);
            }
        });
        return files == null || files.length == 0 ? null : files[0];
    }

    /** The content length written in the file's name, or -1. */
    private static long lengthOf(File file) {
        String name = file.getName();
        int start = name.indexOf('.') + 1;
        int end = name.length() - SUFFIX.length();
        try {
            return Long.parseLong(name.substring(start, end));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
