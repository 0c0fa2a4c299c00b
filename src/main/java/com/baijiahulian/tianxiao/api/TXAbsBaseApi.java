/*
 * Base for HTTP API classes that send requests through a shared TXNetwork. Each do* method
 * resolves the path with constructUrl against the subclass's getHost and attaches cached headers.
 * It then either sends at once or, when checkAnonymous returns true, hands the send to an
 * AfterGetAnonymous callback. Sent calls are registered with TXRequestManager under the caller's
 * mark. Responses go through InnerBaseApiListener to the config from TXApiManager.getConfig, which
 * turns them into ITXApiCallback results.
 */
package com.baijiahulian.tianxiao.api;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.ITXDownloadListener;
import com.baijiahulian.tianxiao.base.network.ITXProgressListener;
import com.baijiahulian.tianxiao.base.network.ITXRequestListener;
import com.baijiahulian.tianxiao.base.network.TXNetwork;
import com.baijiahulian.tianxiao.base.network.TXRequestCall;
import com.baijiahulian.tianxiao.base.network.TXRequestManager;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.manager.TXApiManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXNetworkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses must implement getHost; checkAnonymous may be overridden to defer requests.
 */
public abstract class TXAbsBaseApi implements ITXApiHostInterface {
    private static final String TAG = TXAbsBaseApi.class.getSimpleName();
    /**
     * Only the campus id is read from it, to build the Campus-Id header.
     */
    private TXContext mTxContext;
    /**
     * Built on first getHeaders call and reused, so the campus id is read once per instance.
     */
    private HashMap<String, String> mHeaders;
    /**
     * Static, so each constructor call replaces the network object shared by every instance of
     * this class.
     */
    private static TXNetwork newWork;

    public TXAbsBaseApi(TXContext context) {
        mTxContext = context;
        newWork = TXNetworkManager.getInstance().getNetwork();
    }

    /**
     * A campus id of 0 or more yields one Campus-Id header, for example 5 gives "5"; a negative id
     * or null context leaves the map empty.
     */
    private HashMap<String, String> getHeaders() {
        if (mHeaders == null) {
            mHeaders = new HashMap<>();
            if (mTxContext != null && mTxContext.getCampusId() >= 0) {
                mHeaders.put("Campus-Id", String.valueOf(mTxContext.getCampusId()));
            }
        }
        return mHeaders;
    }

    /**
     * Sends with only the cached headers.
     */
    protected TXRequestManager.Cancelable doPostApi(Object mark, String subHost, Map<String, String> postBody, final ITXApiCallback listener) {
        return doPostApi(mark, subHost, null, postBody, listener);
    }

    protected TXRequestManager.Cancelable doPostApi(Object mark, String subHost, Map<String, String> headers, Map<String, String> postBody, final ITXApiCallback listener) {
        final String finalApi = constructUrl(subHost);

        // Caller headers win over cached ones on the same key, since putAll runs after the copy.
        Map<String, String> realHeader = new HashMap<>(getHeaders());
        // Extra headers are merged into a copy of the cached map.
        if (headers != null) realHeader.putAll(headers);

        // When checkAnonymous returns true this method returns null. The call made later in doNext
        // is only registered under mark, so callers must accept a null result.
        if (checkAnonymous(listener, new AfterGetAnonymous() {
            @Override
            public void doNext() {
                TXRequestCall requestCall = newWork.post(finalApi, postBody, realHeader, new InnerBaseApiListener(listener));
                // A null call from the network is not registered, leaving nothing to cancel under
                // mark.
                if(requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
            }
        })) return null;

        TXRequestCall requestCall = newWork.post(finalApi, postBody, realHeader, new InnerBaseApiListener(listener));
        if(requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
        // The TXRequestCall serves as the Cancelable handed back to the caller.
        return requestCall;

    }

    /**
     * Same flow as doPostApi but a GET with only the cached headers; no extra headers can be
     * passed.
     */
    protected TXRequestCall doGetApi(Object mark, String subHost, final Map<String, String> postBody, final ITXApiCallback listener) {
        final String finalApi = constructUrl(subHost);
        if (checkAnonymous(listener, new AfterGetAnonymous() {
            @Override
            public void doNext() {
                TXRequestCall requestCall = newWork.get(finalApi, postBody, getHeaders(), new InnerBaseApiListener(listener));
                if(requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
            }
        })) return null;
        TXRequestCall requestCall = newWork.get(finalApi, postBody, getHeaders(), new InnerBaseApiListener(listener));

        if(requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
        return requestCall;
    }

    /**
     * Posts a raw byte block alongside the form fields. Progress is forwarded only when
     * progressCallback is non-null.
     */
    protected TXRequestCall doPostData(Object mark, String subHost, final Map<String, String> postBody, final byte[] block, final ITXProgressCallback progressCallback, final ITXApiCallback listener) {
        final String finalApi = constructUrl(subHost);
        if (checkAnonymous(listener, new AfterGetAnonymous() {
            @Override
            public void doNext() {
                TXRequestCall requestCall = newWork.postData(finalApi, postBody, getHeaders(), block, new ITXProgressListener() {
                            @Override
                            public void onProgress(long bytesWritten, long contentLength, int absPercent) {
                                if (progressCallback != null)
                                    progressCallback.onProgress(bytesWritten, contentLength, absPercent);
                            }
                        }, new InnerBaseApiListener(listener)
                );
                if(requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
            }
        })) return null;
        TXRequestCall requestCall = newWork.postData(finalApi, postBody, getHeaders(), block, new ITXProgressListener() {
                    @Override
                    public void onProgress(long bytesWritten, long contentLength, int absPercent) {
                        if (progressCallback != null)
                            progressCallback.onProgress(bytesWritten, contentLength, absPercent);
                    }
                }, new InnerBaseApiListener(listener)
        );

        if(requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
        return requestCall;
    }

    /**
     * Uploads a single File with the same anonymous-check, progress relay and registration steps
     * as doPostData.
     */
    protected TXRequestCall doPostFile(Object mark, String subHost, final Map<String, String> postBody, final File file, final ITXProgressCallback progressCallback, final ITXApiCallback listener) {
        final String finalApi = constructUrl(subHost);
        if (checkAnonymous(listener, new AfterGetAnonymous() {
            @Override
            public void doNext() {
                TXRequestCall requestCall = newWork.postFile(finalApi, postBody, getHeaders(), file, new ITXProgressListener() {
                            @Override
                            public void onProgress(long bytesWritten, long contentLength, int absPercent) {
                                if (progressCallback != null)
                                    progressCallback.onProgress(bytesWritten, contentLength, absPercent);
                            }
                        }, new InnerBaseApiListener(listener)
                );
                if(requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
            }
        })) return null;
        TXRequestCall requestCall = newWork.postFile(finalApi, postBody, getHeaders(), file, new ITXProgressListener() {
                    @Override
                    public void onProgress(long bytesWritten, long contentLength, int absPercent) {
                        if (progressCallback != null)
                            progressCallback.onProgress(bytesWritten, contentLength, absPercent);
                    }
                }, new InnerBaseApiListener(listener)
        );

        if(requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
        return requestCall;
    }


    /**
     * Posts several named files as a form through the network's postFileByFrom, with progress
     * relayed as in the other uploads.
     */
    protected TXRequestCall doPostFileByForm(Object mark, String subHost,
                                             final Map<String, String> postBody, final Map<String, TXFileModel> fileBody,
                                             final ITXProgressCallback progressCallback, final ITXApiCallback listener) {
        final String finalApi = constructUrl(subHost);
        if (checkAnonymous(listener, new AfterGetAnonymous() {
            @Override
            public void doNext() {
                TXRequestCall requestCall = newWork.postFileByFrom(finalApi, postBody, getHeaders(), fileBody, new ITXProgressListener() {
                            @Override
                            public void onProgress(long bytesWritten, long contentLength, int absPercent) {
                                if (progressCallback != null)
                                    progressCallback.onProgress(bytesWritten, contentLength, absPercent);
                            }
                        }, new InnerBaseApiListener(listener)
                );
                if(requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
            }
        })) return null;
        TXRequestCall requestCall = newWork.postFileByFrom(finalApi, postBody, getHeaders(), fileBody, new ITXProgressListener() {
                    @Override
                    public void onProgress(long bytesWritten, long contentLength, int absPercent) {
                        if (progressCallback != null)
                            progressCallback.onProgress(bytesWritten, contentLength, absPercent);
                    }
                }, new InnerBaseApiListener(listener)
        );

        if(requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
        return requestCall;
    }

    /**
     * Passes subHost straight to the network without constructUrl. It also skips checkAnonymous
     * and TXRequestManager registration, so the returned call is the only handle.
     */
    protected TXRequestCall doDownload(String subHost, final Map<String, String> postBody, final File file, final ITXDownloadListener listener, Object object){

        return newWork.download(subHost, postBody, getHeaders(), file, listener, object);
    }

    /**
     * 将分页参数添加到post的参数中
     *
     * @param postBody
     * @param pageNum
     * @param pageSize
     */
    protected void createPageInfo(Map<String, String> postBody, int pageNum, int pageSize) {
        // Values are stored as decimal strings and overwrite existing keys; postBody must be
        // non-null and mutable, for example page 2 of 20 puts "2" and "20".
        postBody.put("pageNum", String.valueOf(pageNum));
        postBody.put("pageSize", String.valueOf(pageSize));
    }

    /**
     * Null or empty input logs an error and returns "". An absolute http or https URL is returned
     * unchanged. Otherwise "/a.json" becomes getHost(current environment type) + "/a.json".
     */
    protected String constructUrl(String subHost) {
        if (TextUtils.isEmpty(subHost)) {
            TXLog.e(TAG, "api url is null");
            return "";
        }
        if (subHost.startsWith("http://") || subHost.startsWith("https://")) return subHost;
        return getHost(TXDeployManager.getEnvironmentType()) + subHost;
    }

    /**
     * 错误参数直接给用
     * @param listener
     */
    protected void onParamsInvalid(ITXApiCallback listener) {
        // Delivers a fixed error code synchronously with null request params; listener must be
        // non-null.
        TXApiResultModel resultModel = new TXApiResultModel();
        resultModel.code = 1012020013;

        listener.onRequestCompleted(resultModel, null);
    }

    /**
     * 子类继承后重写，在此方法中进行匿名认证
     * 若执行了匿名认证，则retrun true；若未执行匿名认证，则return false。
     * 匿名认证完成后，将后续的Api调用执行完毕
     *
     * @param listener
     * @param afterGetAnonymous
     *
     * @return
     */
    protected boolean checkAnonymous(ITXApiCallback listener, AfterGetAnonymous afterGetAnonymous) {
        // The default sends every request immediately. An override returning true takes over the
        // send and must call afterGetAnonymous.doNext itself.
        return false;
    }

    /**
     * Wraps a deferred send so it can run after anonymous authentication.
     */
    interface AfterGetAnonymous {
        void doNext();
    }

    /**
     * Adapts the network's raw completion to ITXApiCallback by delegating parsing to the
     * configured TXApiConfigInterface.
     */
    static final class InnerBaseApiListener implements ITXRequestListener {
        private static final String TAG = TXAbsBaseApi.class.getSimpleName() + "$InnerBaseApiListener";
        private ITXApiCallback mListener;

        private InnerBaseApiListener(ITXApiCallback listener) {
            mListener = listener;
        }

        @Override
        public void onRequestCompleted(TXResultModel resultModel, String rawResult, TXRequestParams getParam) {
            // With no caller callback the response is dropped.
            if (mListener == null) return;

            // The config is looked up at completion time; if none is set, the caller's callback is
            // never invoked.
            TXApiConfigInterface configInterface = TXApiManager.getInstance().getConfig();
            if (configInterface != null) {
                configInterface.onRequestCompleted(resultModel, rawResult, getParam, mListener);
            }
        }
    }
}
