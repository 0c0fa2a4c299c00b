/** Stand-in for ExoPlayer 2.8 (not served): keeps a cache under a size by dropping what was used longest ago. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LeastRecentlyUsedCacheEvictor {

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * This stand-in's own: deletes the least recently used of {@code files} (by last-modified time)
     * until their total size is within the limit. {@code keep} (the file just written) is spared.
     */
    void evict(File[] files, File keep) {
        List<File> list = new ArrayList<>();
        long total = 0;
        for (File file : files) {
            list.add(file);
            total += file.length();
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long ta = a.lastModified();
                long tb = b.lastModified();
                return ta < tb ? -1 : (ta == tb ? 0 : 1);
            }
        });
        for (File file : list) {
            if (total <= maxBytes) {
                break;
            }
            if (file.equals(keep)) {
                continue;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }
}
