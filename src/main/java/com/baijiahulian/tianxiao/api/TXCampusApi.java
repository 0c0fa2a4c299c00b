/*
 * Fetches the current campus's basic info and its rules by posting an empty JSON body to two paths
 * under the user module of the V2 host.
 */
package com.baijiahulian.tianxiao.api;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.HashMap;
import java.util.Map;

public class TXCampusApi extends TXAbsBaseApiV2 {
    public TXCampusApi(TXContext context) {
        super(context);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType environmentType) {
        // Appends the user module path to the base host for the environment, so both campus
        // requests go to that module.
        return super.getHost(environmentType) + TXApiConstants.USER_MODEL_PATH;
    }

    public TXResourceManager.Cancelable getCampusSimpleInfo(Object tag, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The body map is left empty. The two methods differ only in the path they post to.
        return doPostJson(tag, TXApiConstants.GET_CAMPUS_SIMPLE_INFO, params, callback);
    }

    public TXResourceManager.Cancelable getCampusRuleInfo(Object tag, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        return doPostJson(tag, TXApiConstants.GET_CAMPUS_RULE_INFO, params, callback);
    }

}
