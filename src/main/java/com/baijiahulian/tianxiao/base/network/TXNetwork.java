/*
 * Wraps a shared HTTP client in request methods for GET, form POST with optional file parts, raw
 * byte POST, file-body POST, JSON POST and file downloads. init stores the config, builds the
 * client from the config's timeouts and starts tracking the network status. Requests made before
 * init are not blocked by status and use the 20-second default timeouts. Each public request
 * method either delegates to a private do* method or, for downloads, does the work inline. Each
 * one fails fast on a disconnected network or an empty URL, merges headers and params in
 * getRequestCall, sets per-call timeouts, and executes with a callback that turns errors and
 * responses into TXResultModel values. The returned TXRequestCall lets the caller cancel the
 * request.
 */
package com.baijiahulian.tianxiao.base.network;

import android.text.TextUtils;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.model.TXAgePeriodModel;
import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.FileCallback;
import unnamed.FormRequestBuilder;
import unnamed.RequestBuilder;
import unnamed.RequestCall;
import unnamed.RequestFactory;
import unnamed.StringCallback;

/**
 * 本地网络管理标准类，网络库使用入口
 */
public class TXNetwork {
    private static final String TAG = "TXNetwork";

    /**
     * Default connect, read and write timeout in milliseconds (20 s), kept when no config is
     * given.
     */
    public static final long DEFAULT_MILLISECONDS = 20_000L;
    /**
     * Default file read and write timeout (40 s). It is used as the read timeout of downloads and
     * the write timeout of uploads that carry a body or files.
     */
    public static final long DEFAULT_FILE_MILLISECONDS = 40_000L;
    /**
     * Per-call timeouts. setConnectionTimeout overwrites them from the config, and each request
     * method applies them to its RequestCall.
     */
    private long mConnectTimeOut = DEFAULT_MILLISECONDS;
    private long mReadTimeOut = DEFAULT_MILLISECONDS;
    private long mWriteTimeOut = DEFAULT_MILLISECONDS;
    /**
     * The file timeouts never go into the shared OkHttpClient; they are only set per call.
     */
    private long mFileReadTimeOut = DEFAULT_FILE_MILLISECONDS;
    private long mFileWriteTimeOut = DEFAULT_FILE_MILLISECONDS;

    /**
     * Null until init runs. While it is null, getRequestCall skips default headers, default
     * params, processParams and the security flag.
     */
    private TXNetworkConfigInterface mConfig;
    /**
     * Starts as UNKNOWN, so requests go out before init. Only DISCONNECTED makes the request
     * methods fail fast.
     */
    private TXNetworkChangeManager.NetworkStatus mNetworkStatus = TXNetworkChangeManager.NetworkStatus.UNKNOWN;

    /**
     * Timeouts and the shared client are set up first. The listener then keeps mNetworkStatus
     * updated on every change, and the final read seeds it with the status at init time.
     */
    public void init(TXNetworkConfigInterface config) {
        mConfig = config;
        setConnectionTimeout(config);

        TXNetworkChangeManager.getInstance().registerNetChangedListener(new TXNetworkChangeManager.INetChangedListener() {
            @Override
            public void onNetWorkChanged(TXNetworkChangeManager.NetworkStatus networkStatus) {
                mNetworkStatus = networkStatus;
            }
        });
        // Read after registering, so the field starts from the present status instead of UNKNOWN.
        mNetworkStatus = TXNetworkChangeManager.getInstance().getNetStatus();
    }

    /**
     * With a null config the current field values are kept (the defaults on a first call), but a
     * new client is still built and installed.
     */
    private void setConnectionTimeout(TXNetworkConfigInterface config) {
        if (config != null) {
            mConnectTimeOut = config.getConnectionTimeout();
            mReadTimeOut = config.getReadTimeout();
            mWriteTimeOut = config.getWriteTimeout();
            mFileReadTimeOut = config.getFileReadTimeout();
            mFileWriteTimeOut = config.getFileWriteTimeout();
        }

        // The shared client carries only the general timeouts; each request method picks the file
        // timeouts per call where needed.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(mConnectTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS)
                .build();
        // Allows up to 10 concurrent requests to one host, twice OkHttp's default of 5.
        client.dispatcher().setMaxRequestsPerHost(10);
        // Installed globally in RequestFactory, so every request built below runs on this client.
        RequestFactory.setHttpClient(client);
    }

    /**
     * 获取网络库配置信息
     *
     * @return 网络库配置信息
     */
    public TXNetworkConfigInterface getConfig() {
        // Null if init was not called or was called with null.
        return mConfig;
    }

    // GET
    public TXRequestCall get(String url,
                             Map<String, String> params,
                             Map<String, String> headers,
                             ITXRequestListener listener) {
        // The do* methods take headers before params, the reverse of the public signatures.
        return doGet(url, headers, params, null, listener);
    }

    // POST
    public TXRequestCall post(String url,
                              Map<String, String> params,
                              Map<String, String> headers,
                              ITXRequestListener listener) {
        // Plain form POST with no file parts and no progress listener.
        return doPostForm(url, headers, params, null, null, null, listener);
    }

    /**
     * Multipart form POST: each TXFileModel entry becomes a file part under its map key, and the
     * progress listener receives upload progress.
     */
    public TXRequestCall postFileByFrom(String url,
                                        Map<String, String> params,
                                        Map<String, String> headers,
                                        Map<String, TXFileModel> files,
                                        ITXProgressListener progressListener,
                                        ITXRequestListener requestListener) {
        return doPostForm(url, headers, params, files, null, progressListener, requestListener);
    }

    /**
     * Sends the byte array as the request body; the params still go through getRequestCall.
     */
    public TXRequestCall postData(String url,
                                  Map<String, String> params,
                                  Map<String, String> headers,
                                  byte[] data,
                                  ITXProgressListener progressListener,
                                  ITXRequestListener requestListener) {
        return doPostData(url, headers, params, data, progressListener, requestListener);
    }

    /**
     * Sends the file's content as the request body; the file must exist or the request fails
     * before sending.
     */
    public TXRequestCall postFile(String url,
                                  Map<String, String> params,
                                  Map<String, String> headers,
                                  File file,
                                  ITXProgressListener progressListener,
                                  ITXRequestListener requestListener) {
        return doPostFile(url, headers, params, file, progressListener, requestListener);
    }

    /**
     * The params are Map<String, Object> because they become the JSON body rather than query or
     * form fields.
     */
    public TXRequestCall postJson(String url,
                                  Map<String, Object> params,
                                  Map<String, String> headers,
                                  ITXRequestListener listener) {
        return doPostJson(url, headers, params, null, listener);
    }

    /**
     * Failures before sending (disconnected network or empty URL) call onFail with param and
     * return null synchronously. Later outcomes arrive through the FileCallback, and every
     * listener call echoes param back.
     */
    public TXRequestCall download(String url,
                                  Map<String, String> params,
                                  Map<String, String> headers,
                                  File file,
                                  ITXDownloadListener listener,
                                  Object param) {
        if (mNetworkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            if (listener != null) {
                listener.onFail(TXResultModel.resultWithCode(1012020010L), param);
            }
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail(TXResultModel.resultWithCode(1012020011L), param);
            }
            return null;
        }

        /*
         * 检测 url 中的 query
         */
        BJUrl bjUrl = null;
        // A URL that BJUrl cannot parse is only logged; it is then sent unchanged, with the params
        // as given.
        try {
            bjUrl = BJUrl.parse(url);
        } catch (IllegalArgumentException e) {
            TXLog.e(TAG, "BJUrl IllegalArgumentException url " + url + ", e " + e.getMessage());
        }
        if (bjUrl != null) {
            HashMap<String, String> query = bjUrl.getParameters();
            if (query != null && query.size() > 0) {
                // remove query from url
                url = url.substring(0, url.indexOf("?"));

                // add query into params
                params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
                params.putAll(query);
            }
        }

        // The caller's params, including any query values, pass through getRequestCall with the
        // config defaults.
        RequestCall call = getRequestCall(RequestFactory.get(), url, headers, params);
        // Only the read timeout uses the file value (40 s by default); connect and write keep the
        // general values.
        call.setConnectTimeout(mConnectTimeOut)
                .setReadTimeout(mFileReadTimeOut)
                .setWriteTimeout(mWriteTimeOut);
        final ITXDownloadListener apiListener = listener;
        final Object apiParam = param;
        call.execute(new FileCallback(file) {
            @Override
            public void onError(RequestCall call, int statusCode, Exception exception, int id) {
                TXErrorModel errorModel;
                // Only a SocketTimeoutException with status -1 maps to the fixed code 1012020019;
                // every other error keeps its own status code and exception.
                if (statusCode == -1 && exception instanceof SocketTimeoutException) {
                    errorModel = TXErrorModel.errorWithCode(1012020019L);
                } else {
                    errorModel = TXErrorModel.errorWithCode(statusCode, exception);
                }
                errorModel.print(TAG);
                if (apiListener != null) {
                    apiListener.onFail(TXResultModel.resultWithError(errorModel), apiParam);
                }
            }

            @Override
            public void onResponse(RequestCall call, Response response, int id) {
                if (apiListener != null) {
                    // Code 0 marks success, and response.file is the file the body was written to.
                    apiListener.onSuccess(TXResultModel.resultWithCode(0L),
                            response.file, apiParam);
                }
            }

            @Override
            public void inProgress(long progress, long total, int id) {
                if (apiListener != null) {
                    // The listener receives total first, then progress.
                    apiListener.onProgress(total, progress, id);
                }
            }
        }, false);

        // The request id is paired with the call so the caller can cancel the request later.
        return new TXRequestCall(call.getRequest().getId(), call);
    }

    /**
     * Same flow as download, but the params are sent as a JSON body, with any URL query merged in.
     * getRequestCall gets null params, so only the config defaults and whatever processParams
     * produces are added as params.
     */
    public TXRequestCall postDownload(String url,
                                      Map<String, Object> params,
                                      Map<String, String> headers,
                                      File file,
                                      ITXDownloadListener listener,
                                      Object param) {
        if (mNetworkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            if (listener != null) {
                listener.onFail(TXResultModel.resultWithCode(1012020010L), param);
            }
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail(TXResultModel.resultWithCode(1012020011L), param);
            }
            return null;
        }

        /*
         * 检测 url 中的 query
         */
        BJUrl bjUrl = null;
        try {
            bjUrl = BJUrl.parse(url);
        } catch (IllegalArgumentException e) {
            TXLog.e(TAG, "BJUrl IllegalArgumentException url " + url + ", e " + e.getMessage());
        }
        if (bjUrl != null) {
            HashMap<String, String> query = bjUrl.getParameters();
            if (query != null && query.size() > 0) {
                // remove query from url
                url = url.substring(0, url.indexOf("?"));

                // add query into params
                params = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
                // Query values are Strings, so they fit the Object-valued map.
                params.putAll(query);
            }
        }

        RequestCall call = getRequestCall(RequestFactory.json().setJsonParams(params), url, headers, null);
        // Same timeout split as download: the file timeout for reading, the general values for
        // connect and write.
        call.setConnectTimeout(mConnectTimeOut)
                .setReadTimeout(mFileReadTimeOut)
                .setWriteTimeout(mWriteTimeOut);
        final ITXDownloadListener apiListener = listener;
        final Object apiParam = param;
        call.execute(new FileCallback(file) {
            @Override
            public void onError(RequestCall call, int statusCode, Exception exception, int id) {
                TXErrorModel errorModel;
                if (statusCode == -1 && exception instanceof SocketTimeoutException) {
                    errorModel = TXErrorModel.errorWithCode(1012020019L);
                } else {
                    errorModel = TXErrorModel.errorWithCode(statusCode, exception);
                }
                errorModel.print(TAG);
                if (apiListener != null) {
                    apiListener.onFail(TXResultModel.resultWithError(errorModel), apiParam);
                }
            }

            @Override
            public void onResponse(RequestCall call, Response response, int id) {
                if (apiListener != null) {
                    apiListener.onSuccess(TXResultModel.resultWithCode(0L),
                            response.file, apiParam);
                }
            }

            @Override
            public void inProgress(long progress, long total, int id) {
                if (apiListener != null) {
                    apiListener.onProgress(total, progress, id);
                }
            }
        }, false);

        return new TXRequestCall(call.getRequest().getId(), call);
    }

    // GET
    private TXRequestCall doGet(String url,
                                Map<String, String> headers,
                                Map<String, String> params,
                                TXAgePeriodModel apiAgePeriodModel,
                                ITXRequestListener listener) {
        // A failed precheck reports through onRequestCompleted with null content and null request
        // params, then returns null.
        if (mNetworkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            if (listener != null) {
                listener.onRequestCompleted(TXResultModel.resultWithCode(1012020010L), null, null);
            }
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onRequestCompleted(TXResultModel.resultWithCode(1012020011L), null, null);
            }
            return null;
        }

        // If verifyAge returns true, the request is dropped and null is returned without any
        // listener call.
        if (apiAgePeriodModel != null) {
            if (TXAgePeriodManager.verifyAge(url, apiAgePeriodModel)) {
                TXLog.d(TAG, "[VerifyAge] cancel request" + url);
                return null;
            }
            TXLog.d(TAG, "[VerifyAge] execute request" + url);
        }

        // For GET, the merged params are handed to the GET builder from RequestFactory.
        RequestCall call = getRequestCall(RequestFactory.get(), url, headers, params);
        call.setConnectTimeout(mConnectTimeOut)
                .setReadTimeout(mReadTimeOut)
                .setWriteTimeout(mWriteTimeOut);

        final ITXRequestListener apiListener = listener;
        // Errors and responses both end in onRequestCompleted; only the result model and the
        // content differ.
        call.execute(new StringCallback() {
            @Override
            public void onError(RequestCall call, int statusCode, Exception exception, int id) {
                TXErrorModel errorModel;
                // The same timeout mapping as in the download callbacks.
                if (statusCode == -1 && exception instanceof SocketTimeoutException) {
                    errorModel = TXErrorModel.errorWithCode(1012020019L);
                } else {
                    errorModel = TXErrorModel.errorWithCode(statusCode, exception);
                }
                errorModel.print(TAG);
                if (apiListener != null) {
                    apiListener.onRequestCompleted(TXResultModel.resultWithError(errorModel), null,
                            new TXRequestParams(call.getRequest()));
                }
            }

            @Override
            public void onResponse(RequestCall call, String content, int id) {
                if (apiListener != null) {
                    // The content is the response body as a string; the TXRequestParams is built
                    // from the request that was sent.
                    apiListener.onRequestCompleted(TXResultModel.resultWithCode(0L),
                            content, new TXRequestParams(call.getRequest()));
                }
            }
        }, false);

        return new TXRequestCall(call.getRequest().getId(), call);
    }

    // POST Form
    private TXRequestCall doPostForm(String url,
                                     Map<String, String> headers,
                                     Map<String, String> params,
                                     Map<String, TXFileModel> files,
                                     TXAgePeriodModel apiAgePeriodModel,
                                     ITXProgressListener progressListener,
                                     ITXRequestListener requestListener) {
        if (mNetworkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            if (requestListener != null) {
                requestListener.onRequestCompleted(TXResultModel.resultWithCode(1012020010L), null, null);
            }
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            if (requestListener != null) {
                requestListener.onRequestCompleted(TXResultModel.resultWithCode(1012020011L), null, null);
            }
            return null;
        }

        if (apiAgePeriodModel != null) {
            if (TXAgePeriodManager.verifyAge(url, apiAgePeriodModel)) {
                TXLog.d(TAG, "[VerifyAge] cancel request" + url);
                return null;
            }
            TXLog.d(TAG, "[VerifyAge] execute request" + url);
        }

        FormRequestBuilder building = RequestFactory.form();
        // Each entry's key names the part, and its TXFileModel supplies the file name and the
        // file; an entry with a null value throws here.
        if (files != null && !files.isEmpty()) {
            for (Map.Entry<String, TXFileModel> entry : files.entrySet()) {
                building.addFile(entry.getKey(), entry.getValue().fileName, entry.getValue().file);
            }
        }

        RequestCall call = getRequestCall(building, url, headers, params);
        // Uploads with files get the file write timeout (40 s by default); plain forms keep the
        // general one.
        if (files != null && !files.isEmpty()) {
            call.setConnectTimeout(mConnectTimeOut)
                    .setReadTimeout(mReadTimeOut)
                    .setWriteTimeout(mFileWriteTimeOut);
        } else {
            call.setConnectTimeout(mConnectTimeOut)
                    .setReadTimeout(mReadTimeOut)
                    .setWriteTimeout(mWriteTimeOut);
        }

        final ITXProgressListener apiProgressListener = progressListener;
        final ITXRequestListener apiListener = requestListener;
        call.execute(new StringCallback() {
            @Override
            public void onError(RequestCall call, int statusCode, Exception exception, int id) {
                TXErrorModel errorModel;
                if (statusCode == -1 && exception instanceof SocketTimeoutException) {
                    errorModel = TXErrorModel.errorWithCode(1012020019L);
                } else {
                    errorModel = TXErrorModel.errorWithCode(statusCode, exception);
                }
                errorModel.print(TAG);
                if (apiListener != null) {
                    apiListener.onRequestCompleted(TXResultModel.resultWithError(errorModel), null,
                            new TXRequestParams(call.getRequest()));
                }
            }

            @Override
            public void onResponse(RequestCall call, String content, int id) {
                if (apiListener != null) {
                    apiListener.onRequestCompleted(TXResultModel.resultWithCode(0L),
                            content, new TXRequestParams(call.getRequest()));
                }
            }

            @Override
            public void inProgress(long progress, long total, int id) {
                // The progress listener is separate from the request listener, and either may be
                // null.
                if (apiProgressListener != null) {
                    apiProgressListener.onProgress(total, progress, id);
                }
            }
        }, false);

        return new TXRequestCall(call.getRequest().getId(), call);
    }

    // POST Json
    private TXRequestCall doPostJson(String url,
                                     Map<String, String> headers,
                                     Map<String, Object> params,
                                     TXAgePeriodModel apiAgePeriodModel,
                                     ITXRequestListener requestListener) {
        if (mNetworkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            if (requestListener != null) {
                requestListener.onRequestCompleted(TXResultModel.resultWithCode(1012020010L), null, null);
            }
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            if (requestListener != null) {
                requestListener.onRequestCompleted(TXResultModel.resultWithCode(1012020011L), null, null);
            }
            return null;
        }

        if (apiAgePeriodModel != null) {
            if (TXAgePeriodManager.verifyAge(url, apiAgePeriodModel)) {
                TXLog.d(TAG, "[VerifyAge] cancel request" + url);
                return null;
            }
            TXLog.d(TAG, "[VerifyAge] execute request" + url);
        }

        // The caller's map becomes the JSON body, and getRequestCall gets null params, so only
        // config defaults and processParams output are added as params.
        RequestCall call = getRequestCall(RequestFactory.json().setJsonParams(params), url, headers, null);
        call.setConnectTimeout(mConnectTimeOut)
                .setReadTimeout(mReadTimeOut)
                .setWriteTimeout(mWriteTimeOut);

        final ITXRequestListener apiListener = requestListener;
        call.execute(new StringCallback() {
            @Override
            public void onError(RequestCall call, int statusCode, Exception exception, int id) {
                TXErrorModel errorModel;
                if (statusCode == -1 && exception instanceof SocketTimeoutException) {
                    errorModel = TXErrorModel.errorWithCode(1012020019L);
                } else {
                    errorModel = TXErrorModel.errorWithCode(statusCode, exception);
                }
                errorModel.print(TAG);
                if (apiListener != null) {
                    apiListener.onRequestCompleted(TXResultModel.resultWithError(errorModel), null,
                            new TXRequestParams(call.getRequest()));
                }
            }

            @Override
            public void onResponse(RequestCall call, String content, int id) {
                if (apiListener != null) {
                    apiListener.onRequestCompleted(TXResultModel.resultWithCode(0L),
                            content, new TXRequestParams(call.getRequest()));
                }
            }
        }, false);

        return new TXRequestCall(call.getRequest().getId(), call);
    }

    // POST Data
    private TXRequestCall doPostData(String url,
                                     Map<String, String> headers,
                                     Map<String, String> params,
                                     byte[] data,
                                     ITXProgressListener progressListener,
                                     ITXRequestListener requestListener) {
        if (mNetworkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            if (requestListener != null) {
                requestListener.onRequestCompleted(TXResultModel.resultWithCode(1012020010L), null, null);
            }
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            if (requestListener != null) {
                requestListener.onRequestCompleted(TXResultModel.resultWithCode(1012020011L), null, null);
            }
            return null;
        }

        // Only null data is rejected, with code 1012020023; an empty array is sent as an empty
        // body.
        if (data == null) {
            if (requestListener != null) {
                requestListener.onRequestCompleted(TXResultModel.resultWithCode(1012020023L), null, null);
            }
            return null;
        }

        RequestCall call = getRequestCall(RequestFactory.bytes().setBody(data), url, headers, params);
        // Raw body uploads always use the file write timeout.
        call.setConnectTimeout(mConnectTimeOut)
                .setReadTimeout(mReadTimeOut)
                .setWriteTimeout(mFileWriteTimeOut);

        final ITXRequestListener apiListener = requestListener;
        final ITXProgressListener apiProgressListener = progressListener;
        call.execute(new StringCallback() {
            @Override
            public void onError(RequestCall call, int statusCode, Exception exception, int id) {
                TXErrorModel errorModel;
                if (statusCode == -1 && exception instanceof SocketTimeoutException) {
                    errorModel = TXErrorModel.errorWithCode(1012020019L);
                } else {
                    errorModel = TXErrorModel.errorWithCode(statusCode, exception);
                }
                errorModel.print(TAG);
                if (apiListener != null) {
                    apiListener.onRequestCompleted(TXResultModel.resultWithError(errorModel), null,
                            new TXRequestParams(call.getRequest()));
                }
            }

            @Override
            public void onResponse(RequestCall call, String content, int id) {
                if (apiListener != null) {
                    apiListener.onRequestCompleted(TXResultModel.resultWithCode(0L),
                            content, new TXRequestParams(call.getRequest()));
                }
            }

            @Override
            public void inProgress(long progress, long total, int id) {
                if (apiProgressListener != null) {
                    apiProgressListener.onProgress(total, progress, id);
                }
            }
        }, false);

        return new TXRequestCall(call.getRequest().getId(), call);
    }

    // POST File
    private TXRequestCall doPostFile(String url,
                                     Map<String, String> headers,
                                     Map<String, String> params,
                                     File file,
                                     ITXProgressListener progressListener,
                                     ITXRequestListener requestListener) {
        if (mNetworkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            if (requestListener != null) {
                requestListener.onRequestCompleted(TXResultModel.resultWithCode(1012020010L), null, null);
            }
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            if (requestListener != null) {
                requestListener.onRequestCompleted(TXResultModel.resultWithCode(1012020011L), null, null);
            }
            return null;
        }

        // A file that TXFileManager reports as missing fails with code 1012020023, the same code
        // doPostData uses for null data.
        if (!TXFileManager.isFileExists(file)) {
            if (requestListener != null) {
                requestListener.onRequestCompleted(TXResultModel.resultWithCode(1012020023L), null, null);
            }
            return null;
        }

        // The file itself is the body, so the upload progress reported below follows its bytes.
        RequestCall call = getRequestCall(RequestFactory.file().setFile(file), url, headers, params);
        call.setConnectTimeout(mConnectTimeOut)
                .setReadTimeout(mReadTimeOut)
                .setWriteTimeout(mFileWriteTimeOut);

        final ITXRequestListener apiListener = requestListener;
        final ITXProgressListener apiProgressListener = progressListener;
        call.execute(new StringCallback() {
            @Override
            public void onError(RequestCall call, int statusCode, Exception exception, int id) {
                TXErrorModel errorModel;
                if (statusCode == -1 && exception instanceof SocketTimeoutException) {
                    errorModel = TXErrorModel.errorWithCode(1012020019L);
                } else {
                    errorModel = TXErrorModel.errorWithCode(statusCode, exception);
                }
                errorModel.print(TAG);
                if (apiListener != null) {
                    apiListener.onRequestCompleted(TXResultModel.resultWithError(errorModel), null,
                            new TXRequestParams(call.getRequest()));
                }
            }

            @Override
            public void onResponse(RequestCall call, String content, int id) {
                if (apiListener != null) {
                    apiListener.onRequestCompleted(TXResultModel.resultWithCode(0L),
                            content, new TXRequestParams(call.getRequest()));
                }
            }

            @Override
            public void inProgress(long progress, long total, int id) {
                if (apiProgressListener != null) {
                    apiProgressListener.onProgress(total, progress, id);
                }
            }
        }, false);

        return new TXRequestCall(call.getRequest().getId(), call);
    }

    // 构建 RequestCall 对象
    private RequestCall getRequestCall(RequestBuilder building,
                                       String url,
                                       Map<String, String> headers,
                                       Map<String, String> params) {
        building.setUrl(url);

        // New maps, so the merge and processParams change neither the config's maps nor the
        // caller's.
        HashMap<String, String> headerMap = new HashMap<>();
        HashMap<String, String> paramsMap = new HashMap<>();
        if (mConfig != null) {
            building.setSecurity(mConfig.isSecurity());
            Map<String, String> defaultHeaders = mConfig.getHeaders();
            if (defaultHeaders != null) {
                headerMap.putAll(defaultHeaders);
            }
            // Defaults may depend on the URL, which arrives as passed in; for downloads its query
            // has already been stripped.
            Map<String, String> defaultParams = mConfig.getDefaultParams(url);
            if (defaultParams != null) {
                paramsMap.putAll(defaultParams);
            }
        }
        if (headers != null) {
            headerMap.putAll(headers);
        }
        if (params != null) {
            paramsMap.putAll(params);
        }
        if (mConfig != null) {
            // Runs last so it sees the full merged set, caller values included.
            mConfig.processParams(paramsMap, url);
        }
        addHeaders(building, headerMap);
        addParams(building, paramsMap);

        return building.build();
    }

    /**
     * Entries with a null key or value are skipped rather than passed to the builder.
     */
    private void addHeaders(RequestBuilder building, Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
                building.addHeader(key, value);
            }
        }
    }

    /**
     * An empty or null map adds nothing, and entries with a null key or value are skipped.
     */
    private void addParams(RequestBuilder building, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
                building.addParam(key, value);
            }
        }
    }
}
