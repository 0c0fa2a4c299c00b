/*
 * Two stateless helpers for the HTTP layer. buildQueryString turns a map into an ampersand-joined
 * query string. readStream decodes a UTF-8 stream into a String capped at a number of characters.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class HttpUtils {
    public static final String buildQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null) {
            return "";
        } else {
            // Only values are URL-encoded in UTF-8, and keys go in as given. For {"q": "a b"} the
            // result is "q=a+b". Pairs follow the map's iteration order, and an empty map gives an
            // empty string.
            ArrayList queryStrings = new ArrayList();
            Iterator<Entry<String, String>> entries = params.entrySet().iterator();

            while(entries.hasNext()) {
                Entry<String, String> param = entries.next();
                queryStrings.add(param.getKey() + '=' + URLEncoder.encode(param.getValue(), "utf-8"));
            }

            return TextUtils.join("&", queryStrings);
        }
    }

    public static final String readStream(InputStream stream, int length) throws IOException {
        if (stream == null) {
            throw new IOException("Input stream must not be null");
        } else {
            // length counts characters after UTF-8 decoding, not bytes, and it also sizes the read
            // buffer. A length of 0 returns an empty string. The stream is left open for the
            // caller to close.
            Reader reader = new InputStreamReader(stream, "utf-8");
            char[] tempChars = new char[length];
            StringBuffer buffer = new StringBuffer();

            // fills the whole buffer each time but keeps at most the remaining length
            for(int count = reader.read(tempChars); count != -1 && length > 0; length -= count, count = reader.read(tempChars)) {
                // Example with length 10 and reads returning 8 characters: 8 are kept, leaving 2.
                // The next 8 are clipped to 2, length drops to 0, and the loop ends with 10
                // characters.
                if (count > length) {
                    count = length;
                }
                buffer.append(tempChars, 0, count);
            }

            return buffer.toString();
        }
    }
}
