/*
 * Stand-in for the maker's HTTP request library (not served): the files of a form request.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXFileParams {
    final List<Entry> entries = new ArrayList<>();

    void add(String key, String fileName, File file) {
        entries.add(new Entry(key, fileName, file));
    }

    public static class Entry {
        public final String key;
        public final String fileName;
        public final File file;

        Entry(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
