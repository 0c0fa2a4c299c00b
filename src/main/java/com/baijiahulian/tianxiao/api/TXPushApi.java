/*
 * Registers and unregisters the device for push notifications against the message module of the V2
 * host. bindPush sends the device identity, brand and channel list as a JSON body, while
 * unbindPush sends only the device id.
 */
package com.baijiahulian.tianxiao.api;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXPushBindChannelModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TXPushApi extends TXAbsBaseApiV2 {
    public TXPushApi(TXContext txContext) {
        super(txContext);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType environmentType) {
        return super.getHost(environmentType) + TXApiConstants.MESSAGE_MODEL_PATH;
    }

    public TXResourceManager.Cancelable bindPush(Object tag,
                                                 String deviceBrand,
                                                 int deviceType,
                                                 List<TXPushBindChannelModel> channels,
                                                 String did,
                                                 int appType,
                                                 ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Argument names differ from the keys sent: did goes as deviceId, appType as deviceType,
        // deviceType as systemChannel, and deviceBrand as phoneBrand.
        if (!TextUtils.isEmpty(did)) {
            params.put("deviceId", did);
        }
        params.put("deviceType", appType);
        params.put("systemChannel", deviceType);
        if (!TextUtils.isEmpty(deviceBrand)) {
            params.put("phoneBrand", deviceBrand);
        }
        // The channel list is put in the map as the result of TXJsonUtil.parse, not as the list
        // itself.
        params.put("channels", TXJsonUtil.parse(channels));
        return doPostJson(tag, "/notice/bind", params, callback);
    }

    public TXResourceManager.Cancelable unbindPush(Object tag, String did, ITXApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty did sends an empty body.
        if (!TextUtils.isEmpty(did)) {
            params.put("deviceId", did);
        }
        return doPostJson(tag, "/notice/unBind", params, callback);
    }
}
