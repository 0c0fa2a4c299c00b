/*
 * Handles request completion the same way as TXApiConfig, but for a server envelope of code,
 * message, stackMessage and data that has no paging block. Fields go straight into the
 * TXApiResultModel without an intermediate model. Any key the body omits therefore keeps the value
 * a fresh result model starts with. There is no logout handling. Both 2000000900 and 201500 open
 * the no-permission screen and suppress the callback. The single instance comes from the same lazy
 * holder pattern.
 */
package com.baijiahulian.tianxiao.config;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXApiConfigInterface;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.vellelor.ui.TXNoPermissionActivity;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class TXApiConfigV2 implements TXApiConfigInterface {

    private static final String TAG = "TXApiConfigV2";

    private TXApiConfigV2() {}

    /**
     * The holder class is initialised on the first getInstance call, creating the one instance
     * lazily.
     */
    static final class InnerHolder {
        private static final TXApiConfigV2 INSTANCE = new TXApiConfigV2();

        private InnerHolder() {}
    }

    public static TXApiConfigV2 getInstance() {
        return InnerHolder.INSTANCE;
    }

    @Override
    public void onRequestCompleted(TXResultModel resultModel, String resultJsonString,
                                   TXRequestParams requestParams, ITXApiCallback apiCallback) {
        // No callback means no delivery, so nothing is logged either.
        if (apiCallback == null) {
            return;
        }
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
            JsonObject jsonObject = TXJsonUtil.parse(resultJsonString);
            // The body did not parse to an object. The result gets code 1012021014 and the raw
            // text, and message and stackMessage stay unset.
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
                    apiResultModel.code = 1012020002L;
                } else {
                    apiResultModel.code = jsonObject.get("code").getAsInt();
                }
            }
            // 解析message
            if (jsonObject.has("message")) {
                if (jsonObject.get("message") instanceof JsonNull) {
                    apiResultModel.message = null;
                } else {
                    apiResultModel.message = jsonObject.get("message").getAsString();
                }
            }


            // Unlike TXApiConfig, this envelope may carry its own stackMessage. An explicit null
            // clears it.
            if (jsonObject.has("stackMessage")) {
                if (jsonObject.get("stackMessage") instanceof JsonNull) {
                    apiResultModel.stackMessage = null;
                } else {
                    apiResultModel.stackMessage = jsonObject.get("stackMessage").getAsString();
                }
            }
            // 解析data
            if (jsonObject.has("data")) {
                if (jsonObject.get("data") instanceof JsonNull) {
                    apiResultModel.result = "";
                } else {
                    apiResultModel.result = jsonObject.get("data").toString();
                }
            }

            // Both codes end here. For example, a body {"code":201500,"message":"m"} launches the
            // no-permission screen with "m" and returns, so the callback never fires.
            if (2000000900L == apiResultModel.code || 201500 == apiResultModel.code) {
                // 接口鉴权失败
                TXNoPermissionActivity.launch(TXContextManager.getInstance().getApplicationContext(),
                        apiResultModel.message);
                return;
            }
            apiCallback.onRequestCompleted(apiResultModel, requestParams);
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is mapped, to 1012021006 with the raw body as result.
            TXLog.e(TAG, "parse json error, e:" + e.getLocalizedMessage());
            apiResultModel.code = 1012021006L;
            apiResultModel.result = resultJsonString;
            apiCallback.onRequestCompleted(apiResultModel, requestParams);
        }
    }

}
