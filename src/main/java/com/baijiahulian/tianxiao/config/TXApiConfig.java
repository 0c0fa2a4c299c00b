/*
 * Turns each finished HTTP request into the TXApiResultModel that the caller's ITXApiCallback
 * receives. Transport or SDK errors pass straight through. Otherwise the body is parsed as a JSON
 * envelope, and its code, msg, pageDto and data fields are copied into the result. data stays as
 * raw JSON text for the callback to decode. Two server codes are handled here instead of reaching
 * the callback: one posts a logout event and the other opens the no-permission screen. A single
 * shared instance is used, created lazily by the holder class.
 */
package com.baijiahulian.tianxiao.config;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXApiConfigInterface;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.events.TXBeLogoutEvent;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.vellelor.ui.TXNoPermissionActivity;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * 本类目的及描述可参看{@link TXApiConfigInterface}
 */
public class TXApiConfig implements TXApiConfigInterface {

    private static final String TAG = "TXApiConfig";

    private TXApiConfig() {
    }

    /**
     * The holder idiom. The JVM initialises this class, and so INSTANCE, only when getInstance
     * first touches it, and class initialisation runs once even with concurrent callers.
     */
    static final class InnerHolder {
        private static final TXApiConfig INSTANCE = new TXApiConfig();

        private InnerHolder() {
        }
    }

    public static TXApiConfig getInstance() {
        return InnerHolder.INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestCompleted(TXResultModel resultModel, String resultJsonString,
                                   TXRequestParams requestParams, ITXApiCallback apiCallback) {
        // With no callback there is nowhere to deliver a result, so even the logging below is
        // skipped.
        if (apiCallback == null) {
            return;
        }

        TXDeployManager.getChannel();

        // 打印log
        if (requestParams != null) {
            requestParams.println(resultModel, resultJsonString);
        }
        TXApiResultModel apiResultModel = new TXApiResultModel();

        // 网络错误或SDK内自定义错误
        if (resultModel.code != 0L) {
            apiResultModel.code = resultModel.code;
            apiResultModel.message = resultModel.message;
            apiResultModel.stackMessage = resultModel.stackMessage;
            apiResultModel.result = resultJsonString;
            apiCallback.onRequestCompleted(apiResultModel, requestParams);
            return;
        }

        try {
            TXBaseApiModel baseApiModel = new TXBaseApiModel();
            JsonObject jsonObject = TXJsonUtil.parse(resultJsonString);
            // TXJsonUtil.parse gave no object. The request is reported as 1012021014 with the raw
            // text, and no other field is set.
            if (jsonObject == null) {
                TXLog.d(TAG, "onRequestCompleted jsonObject == null");

                apiResultModel.code = 1012021014L;
                apiResultModel.result = resultJsonString;
                apiCallback.onRequestCompleted(apiResultModel, requestParams);
                return;
            }
            // 解析code
            if (jsonObject.has("code")) {
                if (jsonObject.get("code") instanceof JsonNull) {
                    baseApiModel.code = 1012020002L;
                } else {
                    baseApiModel.code = jsonObject.get("code").getAsInt();
                }
            }
            // 解析msg
            if (jsonObject.has("msg")) {
                if (jsonObject.get("msg") instanceof JsonNull) {
                    baseApiModel.msg = null;
                } else {
                    baseApiModel.msg = jsonObject.get("msg").getAsString();
                }
            }
            // 解析pageDto
            if (jsonObject.has("pageDto")) {
                if (jsonObject.get("pageDto") instanceof JsonNull) {
                    baseApiModel.pageDto = null;
                } else {
                    baseApiModel.pageDto = TXJsonUtil.getModel(jsonObject.get("pageDto").toString(),
                            TXPageDTO.class);
                }
            }
            // 解析data
            if (jsonObject.has("data")) {
                if (jsonObject.get("data") instanceof JsonNull) {
                    baseApiModel.data = "";
                } else {
                    baseApiModel.data = jsonObject.get("data").toString();
                }
            }

            // The paging fields are renamed for callers: pageNum goes to currentPage, curPageCount
            // to currentPageCount, pageSize to pageSize and count to totalCount. Without a
            // pageDto, pageInfo is left untouched.
            if (baseApiModel.pageDto != null) {
                apiResultModel.pageInfo = new TXApiResultModel.PageInfo();
                apiResultModel.pageInfo.currentPage = baseApiModel.pageDto.pageNum;
                apiResultModel.pageInfo.currentPageCount = baseApiModel.pageDto.curPageCount;
                apiResultModel.pageInfo.pageSize = baseApiModel.pageDto.pageSize;
                apiResultModel.pageInfo.totalCount = baseApiModel.pageDto.count;
            }
            apiResultModel.code = baseApiModel.code;
            apiResultModel.message = baseApiModel.msg;
            // An absent data key leaves data null, and it is normalised here to "". On this path
            // result is therefore never null.
            if (baseApiModel.data == null) {
                apiResultModel.result = "";
            } else {
                apiResultModel.result = baseApiModel.data;
            }
            // On the logout code, a TXBeLogoutEvent carrying the server message is posted through
            // EventUtils. The method then returns without calling the callback, so the requester
            // gets no completion for this request.
            if (2100009999L == apiResultModel.code) {
                // 退出登录
                TXBeLogoutEvent logoutEvent = new TXBeLogoutEvent();
                logoutEvent.message = apiResultModel.message;
                EventUtils.postEvent(logoutEvent);
                return;
            } else if (2000000900L == apiResultModel.code) {
                // 接口鉴权失败
                TXNoPermissionActivity.launch(TXContextManager.getInstance().getApplicationContext(),
                        apiResultModel.message);
                // As with logout, the no-permission screen opens with the server message and the
                // callback never fires.
                return;
            }
            apiCallback.onRequestCompleted(apiResultModel, requestParams);
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught here. It maps to 1012021006 with the raw body, so
            // the callback still fires. Exceptions thrown by getAsInt or getAsString on an
            // unexpected element type are not caught and propagate from this method.
            TXLog.e(TAG, "parse json error, e:" + e.getLocalizedMessage());
            apiResultModel.code = 1012021006L;
            apiResultModel.result = resultJsonString;
            apiCallback.onRequestCompleted(apiResultModel, requestParams);
        }
    }

    /**
     * The server envelope in intermediate form. Fields the body leaves unset keep Java defaults:
     * code 0, the others null.
     */
    public static class TXBaseApiModel {
        public long code;

        public String msg;

        public TXPageDTO pageDto;

        public String data;
    }

    /**
     * The paging block mapped from the pageDto object. Its names differ from PageInfo's, so they
     * are mapped one by one above.
     */
    public static class TXPageDTO {
        public int pageNum;
        public int pageSize;
        public int count;
        public int curPageCount;
    }
}
