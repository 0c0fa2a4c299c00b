/*
 * Account endpoints on the V2 JSON base, sent through doPostJson.
 */
package com.baijiahulian.tianxiao.api;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class TXAccountApiV2 extends TXAbsBaseApiV2 {

    public TXAccountApiV2(TXContext context) {
        super(context);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType type) {
        // Appends "/user" so "/login/getLoginInfo" resolves to the V2 host plus
        // "/user/login/getLoginInfo".
        String host = super.getHost(type);
        return host + "/user";
    }

    /**
     * 获取登录信息
     *
     * @param tag         请求标记
     * @param apiCallback 回调
     * @return
     */
    public TXResourceManager.Cancelable getLoginInfo(Object tag, ITXApiCallback apiCallback) {
        return doPostJson(tag, "/login/getLoginInfo", null, apiCallback);
    }

}
