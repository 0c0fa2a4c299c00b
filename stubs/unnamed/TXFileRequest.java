/*
 * Stand-in for the maker's HTTP request library (not served): a form POST, url-encoded, or
 * multipart when it carries files.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TXFileRequest extends TXBaseRequest {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final TXFileParams files;

    TXFileRequest(String url, boolean security, Map<String, String> headers, Map<String, String> params,
                  TXFileParams files) {
        super("POST", url, security, headers, params);
        this.files = files;
    }

    public List<TXFileParams.Entry> getFileList() {
        return files.entries;
    }

    @Override
    boolean paramsInQuery() {
        return false;
    }

    @Override
    RequestBody createBody() {
        if (files.entries.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : getParams().entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : getParams().entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (TXFileParams.Entry entry : files.entries) {
            multipart.addFormDataPart(entry.key, entry.fileName, RequestBody.create(OCTET_STREAM, entry.file));
        }
        return multipart.build();
    }
}
