/*
 * Stand-in for the maker's HTTP request library (not served): a form POST, multipart when it
 * carries files.
 */
package unnamed;

import java.io.File;

public class FormRequestBuilder extends RequestBuilder {
    private final TXFileParams files = new TXFileParams();

    FormRequestBuilder() {
        super("POST");
    }

    public FormRequestBuilder addFile(String key, String fileName, File file) {
        files.add(key, fileName, file);
        return this;
    }

    @Override
    TXBaseRequest createRequest() {
        return new TXFileRequest(url, security, headers, params, files);
    }
}
