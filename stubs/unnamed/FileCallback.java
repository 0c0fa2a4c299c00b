/*
 * Stand-in for the maker's HTTP request library (not served): saves an answer into a file,
 * reporting the bytes received as progress.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class FileCallback extends RequestCall.Callback<FileCallback.Response> {
    private final File file;

    public FileCallback(File file) {
        this.file = file;
    }

    @Override
    Response parse(RequestCall call, okhttp3.Response response, boolean synchronous) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        long total = response.body().contentLength();
        long received = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                received += n;
                call.deliverProgress(this, received, total, synchronous);
            }
        }
        Map<String, String> headers = new HashMap<>();
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        return new Response(headers);
    }

    /**
     * The saved answer. The file is the one given to the callback; under the name callers read,
     * {@code file}, it carries the answer's headers (a server's file name comes in
     * Content-Disposition).
     */
    public static class Response {
        public final Map<String, String> file;

        Response(Map<String, String> headers) {
            this.file = headers;
        }
    }
}
