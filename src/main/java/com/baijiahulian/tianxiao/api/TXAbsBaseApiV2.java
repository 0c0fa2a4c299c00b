/*
 * Second-generation API base that posts JSON bodies through TXNetworkManager's V2 network. Each
 * doPostJson resolves the path with constructUrl against getHost and merges headers. It either
 * sends at once or defers via checkAnonymous, and registers the call under the caller's mark.
 * Responses are delivered through the V2 config from TXApiManager.
 */
package com.baijiahulian.tianxiao.api;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.ITXDownloadListener;
import com.baijiahulian.tianxiao.base.network.ITXRequestListener;
import com.baijiahulian.tianxiao.base.network.TXNetwork;
import com.baijiahulian.tianxiao.base.network.TXRequestCall;
import com.baijiahulian.tianxiao.base.network.TXRequestManager;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.manager.TXApiManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXNetworkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class TXAbsBaseApiV2 implements ITXApiHostInterface {
    private static final String TAG = TXAbsBaseApiV2.class.getSimpleName();
    private TXContext mTxContext;
    private HashMap<String, String> mHeaders;
    /**
     * Kept apart from the first base's static network field; each constructor call here replaces
     * it with getNetworkV2 for all V2 instances.
     */
    private static TXNetwork newWork;

    public TXAbsBaseApiV2(TXContext context) {
        mTxContext = context;
        newWork = TXNetworkManager.getInstance().getNetworkV2();
    }

    /**
     * Campus-Id is added only for a campus id of 0 or more, and the map is cached for the
     * instance's lifetime.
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

    @Override
    public String getHost(TXDeployManager.EnvironmentType type) {
        switch (TXDeployManager.getEnvironmentType()) {
            case TYPE_LOCAL:
                return TXDeployManager.getLocalHost();
            case TYPE_ONLINE:
                return "https://api.school.example";
            case TYPE_BETA:
                return "https://beta-api.school.example";
            case TYPE_TEST:
                return "http://test-api.school.example";
            case TYPE_DEV:
                return "http://dev-api.school.example";
            default:
                return "http://test-api.school.example";
        }
    }

    /**
     * Sends with only the cached headers.
     */
    protected TXRequestManager.Cancelable doPostJson(Object mark, String subHost, Map<String, Object> postBody, final ITXApiCallback listener) {
        return doPostJson(mark, subHost, null, postBody, listener);
    }

    /**
     * Body values are Objects for JSON posting. Caller headers override cached ones on the same
     * key.
     */
    protected TXRequestManager.Cancelable doPostJson(Object mark, String subHost, Map<String, String> headers, Map<String, Object> postBody, final ITXApiCallback listener) {
        final String finalApi = constructUrl(subHost);

        Map<String, String> realHeader = new HashMap<>(getHeaders());
        // Extra headers are merged into a copy of the cached map.
        if (headers != null) realHeader.putAll(headers);

        // A true result from checkAnonymous makes this return null while doNext sends and
        // registers the call later.
        if (checkAnonymous(listener, new AfterGetAnonymous() {
            @Override
            public void doNext() {
                TXRequestCall requestCall = newWork.postJson(finalApi, postBody, realHeader, new InnerBaseApiListener(listener));
                if (requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
            }
        })) return null;

        TXRequestCall requestCall = newWork.postJson(finalApi, postBody, realHeader, new InnerBaseApiListener(listener));
        if (requestCall != null) TXRequestManager.getInstance().addRequest(mark, requestCall);
        return requestCall;

    }

    /**
     * Uses postDownload with the raw subHost, skipping URL construction, anonymous checks and
     * request registration.
     */
    protected TXRequestCall doDownload(String subHost, final Map<String, Object> postBody, final File file,
                                       final ITXDownloadListener listener, Object object){
        return newWork.postDownload(subHost, postBody, getHeaders(), file, listener, object);
    }

    /**
     * 将分页参数添加到post的参数中
     *
     * @param postBody
     * @param pageNum
     * @param pageSize
     */
    protected void createPageInfo(Map<String, Object> postBody, int pageNum, int pageSize) {
        // Page values are stored as integers, not strings, to suit JSON bodies.
        postBody.put("pageNum", pageNum);
        postBody.put("pageSize", pageSize);
    }

    /**
     * An empty path logs and yields ""; absolute URLs pass through; otherwise the host is
     * prefixed.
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
     *
     * @param listener
     */
    protected void onParamsInvalid(ITXApiCallback listener) {
        TXApiResultModel resultModel = new TXApiResultModel();
        resultModel.code = 1012020013;
        // Result delivered synchronously with null request params; listener must be non-null.
        listener.onRequestCompleted(resultModel, null);
    }

    /**
     * 子类继承后重写，在此方法中进行匿名认证
     * 若执行了匿名认证，则retrun true；若未执行匿名认证，则return false。
     * 匿名认证完成后，将后续的Api调用执行完毕
     *
     * @param listener
     * @param afterGetAnonymous
     * @return
     */
    protected boolean checkAnonymous(ITXApiCallback listener, AfterGetAnonymous afterGetAnonymous) {
        // Default sends immediately; overrides returning true must call doNext themselves.
        return false;
    }

    interface AfterGetAnonymous {
        void doNext();
    }

    static final class InnerBaseApiListener implements ITXRequestListener {
        private static final String TAG = TXAbsBaseApiV2.class.getSimpleName() + "$InnerBaseApiListener";
        private ITXApiCallback mListener;

        private InnerBaseApiListener(ITXApiCallback listener) {
            mListener = listener;
        }

        @Override
        public void onRequestCompleted(TXResultModel resultModel, String rawResult, TXRequestParams getParam) {
            if (mListener == null) return;

            // Parsing is delegated to the V2 config; if it is absent, the caller's callback never
            // fires.
            TXApiConfigInterface configInterface = TXApiManager.getInstance().getConfigV2();
            if (configInterface != null) {
                configInterface.onRequestCompleted(resultModel, rawResult, getParam, mListener);
            }
        }
    }
}
