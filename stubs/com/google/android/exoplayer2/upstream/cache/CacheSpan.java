/** Stand-in for ExoPlayer 2.8 (not served): a cached range of one media, kept in a file. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public class CacheSpan implements Comparable<CacheSpan> {

    /** The cache key of the media (its uri). */
    public final String key;
    /** Where the range starts in the media, in bytes. */
    public final long position;
    /** The length of the range in bytes. */
    public final long length;
    /** The file holding the range. */
    public final File file;

    public CacheSpan(String key, long position, long length, File file) {
        this.key = key;
        this.position = position;
        this.length = length;
        this.file = file;
    }

    /** Orders by key, then by position. */
    @Override
    public int compareTo(CacheSpan another) {
        if (!key.equals(another.key)) {
            return key.compareTo(another.key);
        }
        return position < another.position ? -1 : (position == another.position ? 0 : 1);
    }
}
