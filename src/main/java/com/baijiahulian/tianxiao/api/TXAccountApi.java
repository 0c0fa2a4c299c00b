/*
 * Account endpoints on the first API base. getHost picks the account host per environment, and
 * each method builds a form body and sends it through doPostApi.
 */
package com.baijiahulian.tianxiao.api;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXAccountManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.HashMap;

public class TXAccountApi extends TXAbsBaseApi {

    public TXAccountApi(TXContext context) {
        super(context);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType type) {
        // DEV and any unlisted type, including local, resolve to the test host.
        switch (type) {
            case TYPE_ONLINE:
                return "https://m.school.example";
            case TYPE_BETA:
                return "https://beta-m.school.example";
            case TYPE_TEST:
                return "http://test-m.school.example";
            case TYPE_DEV:
                return "http://test-m.school.example";
            default:
                return "http://test-m.school.example";
        }
    }

    /**
     * 获取账号鉴权信息，
     *
     * @param tag           请求标记
     * @param apiCallback   回调
     * @param sessionId     sessionid
     * @return
     */
    public TXResourceManager.Cancelable getAccountAuthInfo(Object tag, String sessionId,
                                                              ITXApiCallback apiCallback) {
        // An experience account adds accountType "1", and an empty sessionId leaves auth_token
        // out, so the body may be empty.
        HashMap<String, String> body = new HashMap<>();
        if (TXAccountManager.getInstance().isExperienceAccount()) body.put("accountType", String.valueOf(1));
        if (!TextUtils.isEmpty(sessionId)) body.put("auth_token", sessionId);
        return doPostApi(tag,"/app/tx/account/getAuth.json", body, apiCallback);
    }

    /**
     * 获取机构信息
     *
     * @param tag
     * @param apiCallback
     * @return
     */
    @Deprecated
    public TXResourceManager.Cancelable getOrgInfo(Object tag, ITXApiCallback apiCallback) {
        // Sends a null body; the network call decides how that is encoded.
        return doPostApi(tag,"/orgInfo/getOrgCascadeInfo.json", null, apiCallback);
    }

    /**
     * 获取新的鉴权token
     *
     * @param tag
     * @param apiCallback
     * @return
     */
    public TXResourceManager.Cancelable getNewAuthToken(Object tag, ITXApiCallback apiCallback) {
        // No body fields; identity comes from the cached headers only.
        return doPostApi(tag, "/app/tx/newAuthToken.json", null, apiCallback);
    }
}
