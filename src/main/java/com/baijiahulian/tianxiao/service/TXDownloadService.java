/*
 * Downloads a remote file of one of six declared types into a directory chosen by type, going
 * through a ".tmp" file that is renamed to its final name after the transfer succeeds. The public
 * overloads funnel into an eight-argument download, or into downloadV2 for Object-valued headers
 * backed by a second API. That method builds a deterministic file name from type, url and an
 * optional caller name, and reports success at once if the target already exists. Otherwise a
 * private worker takes over: its listener renames the temp file, optionally using a name from the
 * Content-Disposition header. It then asks the system to rescan gallery types and forwards results
 * and progress, posting them to the main thread when they arrive elsewhere.
 */
package com.baijiahulian.tianxiao.service;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.api.TXDownloadApi;
import com.baijiahulian.tianxiao.api.TXDownloadApiV2;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.ITXDownloadListener;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.base.util.TXDispatchAsync;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.listener.TXDownloadListener;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.model.TXFileModel;
import com.baijiahulian.tianxiao.utils.TXAppUtils;
import com.baijiahulian.tianxiao.utils.TXCommonUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Description  下载文件夹相关操作
 */
public class TXDownloadService extends TXBaseDataService {
    private static final String TAG = TXDownloadService.class.getSimpleName();
    /**
     * Added to every generated name except Excel names. needOriginal exempts Excel, which keeps
     * the caller's cleaned name without a hash.
     */
    private static final String FILE_PREFIX = "tx_";
    private static final String IMAGE_SUFFIX = ".jpg";
    private static final String VIDEO_SUFFIX = ".mp4";
    private static final String AUDIO_SUFFIX = ".mp3";
    private static final String EXCEL_SUFFIX = ".xlsx";
    /**
     * A partial download lives under the final name plus this suffix in the app's "Download"
     * folder. It never sits at the target path, so the existence check cannot mistake an
     * unfinished file for a finished one.
     */
    private static final String TMP_FILE_SUFFIX = ".tmp";

    /**
     * The first three types go to gallery or public download locations through dedicated
     * TXFileManager helpers. The 100-range types use TXFileManager.getFile with a standard
     * Environment directory name instead.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_EXCEL = 2;
    public static final int TYPE_INNER_IMAGE = 100;
    public static final int TYPE_INNER_AUDIO = 101;
    public static final int TYPE_INNER_VIDEO = 102;

    /**
     * SOURCE retention means the restriction is only a lint check at compile time. At runtime an
     * undeclared int reaches the switches, where getTargetFile returns null and getFileSuffix adds
     * no suffix.
     */
    @IntDef({TYPE_IMAGE, TYPE_VIDEO, TYPE_EXCEL, TYPE_INNER_IMAGE, TYPE_INNER_AUDIO, TYPE_INNER_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * Serves the overloads that take String-valued headers; mDownloadApiV2 serves downloadV2,
     * which takes Object-valued headers. Both workers share the same completion logic.
     */
    private TXDownloadApi mDownloadApi;
    private TXDownloadApiV2 mDownloadApiV2;

    public TXDownloadService(TXContext txContext) {
        super(txContext);
        mDownloadApi = new TXDownloadApi(txContext);
        mDownloadApiV2 = new TXDownloadApiV2(txContext);
    }

    /**
     * 下载操作，文件名默认为url的md5,下载的文件直接在文档目录的相册或者公有目录下
     *
     * @param type     文件类型
     * @param url      文件url
     * @param listener listener
     * @return cancelable
     */
    @Nullable
    public TXResourceManager.Cancelable download(@TYPE int type, @NonNull String url, TXDownloadListener listener) {
        return download(type, url, listener, null);
    }

    /**
     * 下载操作，文件名默认为url的md5,下载的文件直接在文档目录的相册或者公有目录下
     *
     * @param type     文件类型
     * @param url      文件url
     * @param listener listener
     * @param tag      tag
     * @return cancelable
     */
    @Nullable
    public TXResourceManager.Cancelable download(@TYPE int type, @NonNull String url, TXDownloadListener listener, Object tag) {
        // Defaults: no headers, a hash-based name, an existing file is reused, and no
        // server-supplied name.
        return download(type, url, null, false, null, false, listener, tag);
    }

    /**
     * 下载操作，文件名默认为url的md5,下载的文件直接在文档目录的相册或者公有目录下
     *
     * @param type           文件类型
     * @param url            文件url
     * @param headers        header
     * @param fileName       文件名，默认为url的md5
     * @param forceDown      强制下载 即当文件存在的时候会覆盖文件
     * @param listener       listener
     * @param tag            tag
     * @return cancelable
     */
    @Nullable
    public TXResourceManager.Cancelable download(@TYPE int type, @NonNull String url, Map<String, String> headers, String fileName, boolean forceDown, TXDownloadListener listener, Object tag) {
        // Keeps the caller's name choice but never switches to the name from the
        // Content-Disposition header.
        return download(type, url, headers, false, fileName, forceDown, listener, tag);
    }

    /**
     * 下载操作，文件名默认为url的md5,下载的文件直接在文档目录的相册或者公有目录下
     *
     * @param type           文件类型
     * @param url            文件url
     * @param headers        header
     * @param useServerName  是否使用服务器返回的文件名
     * @param fileName       文件名，默认为url的md5
     * @param forceDown      强制下载 即当文件存在的时候会覆盖文件
     * @param listener       listener
     * @param tag            tag
     * @return cancelable
     */
    @Nullable
    public TXResourceManager.Cancelable download(@TYPE int type, @NonNull String url, Map<String, String> headers, boolean useServerName,
                                                 @Nullable String fileName, boolean forceDown, TXDownloadListener listener, Object tag) {
        // An empty url is reported synchronously with code 1012020002. Null is returned and no
        // file is created.
        if (StringUtils.isEmpty(url)) {
            TXLog.d(TAG, "download url isEmpty");
            if (listener != null) {
                listener.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null, tag);
            }
            return null;
        }
        String name = getFileName(type, url, fileName);
        File target = getTargetFile(type, name);
        // The existence check uses the computed name, not any server-supplied name. A hit is
        // reported as code 0 with the absolute path, and null is returned because nothing is in
        // flight. forceDown skips this check and downloads again.
        if (!forceDown && TXFileManager.isFileExists(target)) {
            if (listener != null) {
                listener.onDataBack(
                        TXServiceResultModel.resultWithCode(0L),
                        new TXFileModel(target.getAbsolutePath()),
                        tag);
            }
            return null;
        }

        // The temp file name is the final name plus ".tmp", so two downloads that map to the same
        // target share one temp file. If the temp file cannot be obtained, the call fails with
        // code 1012020002 before any request is sent.
        File tmp = TXFileManager.getFile(TXContextManager.getInstance().getApplicationContext(), "Download", name + TMP_FILE_SUFFIX, true);
        if (tmp == null) {
            TXLog.d(TAG, "tmpFile null");
            if (listener != null) {
                listener.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null, tag);
            }
            return null;
        }
        return download(type, url, headers, useServerName, tmp, target, listener, tag);
    }

    /**
     * 下载操作，文件名默认为url的md5,下载的文件直接在文档目录的相册或者公有目录下
     *
     * @param type           文件类型
     * @param url            文件url
     * @param headers        header
     * @param useServerName  是否使用服务器返回的文件名
     * @param fileName       文件名，默认为url的md5
     * @param forceDown      强制下载 即当文件存在的时候会覆盖文件
     * @param listener       listener
     * @param tag            tag
     * @return cancelable
     */
    @Nullable
    public TXResourceManager.Cancelable downloadV2(@TYPE int type, @NonNull String url, Map<String, Object> headers, boolean useServerName,
                                                 @Nullable String fileName, boolean forceDown, TXDownloadListener listener, Object tag) {
        // Runs the same checks in the same order as download; only the header map type and the
        // worker it hands off to differ.
        if (StringUtils.isEmpty(url)) {
            TXLog.d(TAG, "download url isEmpty");
            if (listener != null) {
                listener.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null, tag);
            }
            return null;
        }
        String name = getFileName(type, url, fileName);
        File target = getTargetFile(type, name);
        if (!forceDown && TXFileManager.isFileExists(target)) {
            if (listener != null) {
                listener.onDataBack(
                        TXServiceResultModel.resultWithCode(0L),
                        new TXFileModel(target.getAbsolutePath()),
                        tag);
            }
            return null;
        }

        File tmp = TXFileManager.getFile(TXContextManager.getInstance().getApplicationContext(), "Download", name + TMP_FILE_SUFFIX, true);
        if (tmp == null) {
            TXLog.d(TAG, "tmpFile null");
            if (listener != null) {
                listener.onDataBack(TXServiceResultModel.resultWithCode(1012020002L), null, tag);
            }
            return null;
        }
        return downloadV2(type, url, headers, useServerName, tmp, target, listener, tag);
    }

    /**
     * 获取下载的文件
     *
     * @param type  type
     * @param url   url
     * @param fileName 文件名，默认为url的md5
     * @return file
     */
    public File getDownloadFile(@TYPE int type, @NonNull String url, @Nullable String fileName) {
        // Computes the path a download of the same type, url and name would produce when no server
        // name is used. Callers can check for an earlier download without starting a new one.
        String name = getFileName(type, url, fileName);
        return getTargetFile(type, name);
    }

    private String getFileName(int type, String url, String fileName) {
        StringBuilder sb = new StringBuilder();
        if (!needOriginal(type)) {
            sb.append(FILE_PREFIX);
        }
        if (!StringUtils.isEmpty(fileName)) {
            // Spaces, dots and slashes become underscores, and an ASCII colon becomes a full-width
            // colon. Because dots are replaced, the type suffix added below is the only extension.
            sb.append(fileName.trim().replace(" ", "_").replace(".", "_").replace("/", "_").replace(":", "："));
        }
        if (!needOriginal(type) && !StringUtils.isEmpty(url)) {
            // For the two image types the host is removed before hashing, so the same path served
            // from different hosts maps to one cached file.
            if (TYPE_IMAGE == type || TYPE_INNER_IMAGE == type) {
                //md5 的时候去掉 host 部分
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String host = uri.getHost();
                    if (!StringUtils.isEmpty(host)) {
                        // String.replace removes every occurrence of the host text in the url, not
                        // only the part after the scheme.
                        url = url.replace(host, "");
                    }
                }
            }
            sb.append("_");
            sb.append(StringUtils.toMD5(url));
        }
        String suffix = getFileSuffix(type);
        if (!StringUtils.isEmpty(suffix)) {
            sb.append(suffix);
        }
        return sb.toString();
    }

    /**
     * Maps each declared type to its directory with the name unchanged; the false flag is passed
     * to every TXFileManager helper here.
     */
    private File getTargetFile(int type, String name) {
        Context context = TXContextManager.getInstance().getApplicationContext();
        switch (type) {
            case TYPE_IMAGE:
                return TXFileManager.getGalleryPictureFile(name, false);
            case TYPE_VIDEO:
                return TXFileManager.getGalleryVideoFile(name, false);
            case TYPE_EXCEL://放到公有空间的'Download'里面
                return TXFileManager.getPublicDownloadFile(name, false);
            case TYPE_INNER_IMAGE:
                return TXFileManager.getFile(context, Environment.DIRECTORY_PICTURES, name, false);
            case TYPE_INNER_AUDIO:
                return TXFileManager.getFile(context, Environment.DIRECTORY_MUSIC, name, false);
            case TYPE_INNER_VIDEO:
                return TXFileManager.getFile(context, Environment.DIRECTORY_MOVIES, name, false);
        }
        return null;
    }

    /**
     * Only TYPE_IMAGE and TYPE_VIDEO trigger a system media refresh; the INNER types and Excel
     * files are not announced.
     */
    private void notifyNewFile(int type, File file) {
        if (isNeedMediaRefresh(type)) {
            TXCommonUtils.notifySystemMediaRefresh(file);
        }
    }

    /**
     * The needServiceName argument receives useServerName from the public overloads. The tag goes
     * to the API, and the param it passes back becomes the listener's tag argument.
     */
    private TXResourceManager.Cancelable download(@TYPE final int type, @NonNull String url, Map<String, String> headers, final boolean needServiceName, final File tmpFile, final File target, final TXDownloadListener listener, final Object tag) {
        return mDownloadApi.download(url, headers, tmpFile, new ITXDownloadListener() {
            @Override
            public void onSuccess(TXResultModel result, Map<String, String> headers, Object param) {
                File serverFileName = null;
                if (needServiceName && headers != null) {
                    String contentDisposition = headers.get("Content-Disposition");
                    if (!StringUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
                        try {
                            // The name is the text between "filename=" and the first dot after it,
                            // so the server's extension is dropped and getFileName adds the type's
                            // suffix instead. If no dot follows, substring throws, the catch logs
                            // it, and the hash-based target is used.
                            int beginIndex = contentDisposition.indexOf("filename=");
                            int lastIndex = contentDisposition.indexOf(".", beginIndex);
                            String name = contentDisposition.substring(beginIndex + "filename=".length(), lastIndex);
                            name = URLDecoder.decode(name, "utf-8");
                            // The server name gets no hash. Prefix, suffix and directory follow
                            // type. Example for Excel: "filename=report%20q1.xlsx" gives "report_q1.xlsx".
                            serverFileName = getTargetFile(type, getFileName(type, null, name));
                        } catch (Exception e) {
                            e.printStackTrace();
                            TXLog.e(TAG, "download e " + e.getMessage());
                        }
                    }
                }
                // The server name wins only if parsing produced a file. Otherwise the temp file
                // becomes the precomputed target, so a missing header still yields a usable
                // download.
                if (needServiceName && serverFileName != null) {
                    TXFileManager.renameFile(tmpFile, serverFileName);
                    notifyNewFile(type, serverFileName);
                } else {
                    TXFileManager.renameFile(tmpFile, target);
                    notifyNewFile(type, target);
                }
                // The reported path is always the file the temp file was just renamed to.
                final TXFileModel model = new TXFileModel((serverFileName != null ? serverFileName : target).getAbsolutePath());
                if (listener != null) {
                    // Already on the main thread the listener is called directly. Otherwise the
                    // call is posted through dispatchAsync's runInMain, and the empty
                    // runInBackground does nothing.
                    if (TXAppUtils.isMainThread()) {
                        listener.onDataBack(TXServiceResultModel.resultWithCode(result.code, result.message), model, param);
                    } else {
                        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                            @Override
                            public void runInMain() {
                                listener.onDataBack(TXServiceResultModel.resultWithCode(result.code, result.message), model, param);
                            }

                            @Override
                            public void runInBackground() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(TXResultModel result, Object param) {
                // Removing the temp file on failure means a retry starts from an empty temp file.
                // The target is untouched, so an older finished file stays in place.
                TXFileManager.deleteFile(tmpFile);
                if (listener != null) {
                    if (TXAppUtils.isMainThread()) {
                        listener.onDataBack(TXServiceResultModel.resultWithCode(result.code, result.message), null, param);
                    } else {
                        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                            @Override
                            public void runInMain() {
                                listener.onDataBack(TXServiceResultModel.resultWithCode(result.code, result.message), null, param);
                            }

                            @Override
                            public void runInBackground() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(final long contentLength, final long currentLength, Object param) {
                // Progress is forwarded under the same thread rule as results. Off the main
                // thread, every progress event becomes its own posted task, carrying the total and
                // current byte counts unchanged.
                if (listener != null) {
                    if (TXAppUtils.isMainThread()) {
                        listener.onProgress(contentLength, currentLength, param);
                    } else {
                        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                            @Override
                            public void runInMain() {
                                listener.onProgress(contentLength, currentLength, param);
                            }

                            @Override
                            public void runInBackground() {

                            }
                        });
                    }
                }
            }
        }, tag);
    }

    /**
     * Identical to the private download worker except that it calls mDownloadApiV2 with
     * Object-valued headers, so both workers need the same changes.
     */
    private TXResourceManager.Cancelable downloadV2(@TYPE final int type, @NonNull String url, Map<String, Object> headers, final boolean needServiceName, final File tmpFile, final File target, final TXDownloadListener listener, final Object tag) {
        return mDownloadApiV2.download(url, headers, tmpFile, new ITXDownloadListener() {
            @Override
            public void onSuccess(TXResultModel result, Map<String, String> headers, Object param) {
                File serverFileName = null;
                if (needServiceName && headers != null) {
                    String contentDisposition = headers.get("Content-Disposition");
                    if (!StringUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
                        try {
                            int beginIndex = contentDisposition.indexOf("filename=");
                            int lastIndex = contentDisposition.indexOf(".", beginIndex);
                            String name = contentDisposition.substring(beginIndex + "filename=".length(), lastIndex);
                            name = URLDecoder.decode(name, "utf-8");
                            serverFileName = getTargetFile(type, getFileName(type, null, name));
                        } catch (Exception e) {
                            e.printStackTrace();
                            TXLog.e(TAG, "download e " + e.getMessage());
                        }
                    }
                }
                if (needServiceName && serverFileName != null) {
                    TXFileManager.renameFile(tmpFile, serverFileName);
                    notifyNewFile(type, serverFileName);
                } else {
                    TXFileManager.renameFile(tmpFile, target);
                    notifyNewFile(type, target);
                }
                final TXFileModel model = new TXFileModel((serverFileName != null ? serverFileName : target).getAbsolutePath());
                if (listener != null) {
                    if (TXAppUtils.isMainThread()) {
                        listener.onDataBack(TXServiceResultModel.resultWithCode(result.code, result.message), model, param);
                    } else {
                        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                            @Override
                            public void runInMain() {
                                listener.onDataBack(TXServiceResultModel.resultWithCode(result.code, result.message), model, param);
                            }

                            @Override
                            public void runInBackground() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(TXResultModel result, Object param) {
                TXFileManager.deleteFile(tmpFile);
                if (listener != null) {
                    if (TXAppUtils.isMainThread()) {
                        listener.onDataBack(TXServiceResultModel.resultWithCode(result.code, result.message), null, param);
                    } else {
                        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                            @Override
                            public void runInMain() {
                                listener.onDataBack(TXServiceResultModel.resultWithCode(result.code, result.message), null, param);
                            }

                            @Override
                            public void runInBackground() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(final long contentLength, final long currentLength, Object param) {
                if (listener != null) {
                    if (TXAppUtils.isMainThread()) {
                        listener.onProgress(contentLength, currentLength, param);
                    } else {
                        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
                            @Override
                            public void runInMain() {
                                listener.onProgress(contentLength, currentLength, param);
                            }

                            @Override
                            public void runInBackground() {

                            }
                        });
                    }
                }
            }
        }, tag);
    }

    /**
     * Image types share ".jpg" and video types share ".mp4". Only an undeclared type reaches
     * default, and that returns null so no suffix is added.
     */
    private String getFileSuffix(@TYPE int type) {
        switch (type) {
            case TYPE_EXCEL:
                return EXCEL_SUFFIX;
            case TYPE_IMAGE:
            case TYPE_INNER_IMAGE:
                return IMAGE_SUFFIX;
            case TYPE_VIDEO:
            case TYPE_INNER_VIDEO:
                return VIDEO_SUFFIX;
            case TYPE_INNER_AUDIO:
                return AUDIO_SUFFIX;
            default:
                break;
        }
        return null;
    }

    private boolean isNeedMediaRefresh(@TYPE int type) {
        return TYPE_IMAGE == type || TYPE_VIDEO == type;
    }

    /**
     * Excel alone keeps the caller-supplied name, cleaned but without the "tx_" prefix or the URL
     * hash.
     */
    private boolean needOriginal(@TYPE int type) {
        return TYPE_EXCEL == type;
    }

}
