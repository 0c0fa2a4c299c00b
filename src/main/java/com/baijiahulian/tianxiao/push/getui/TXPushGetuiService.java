package com.baijiahulian.tianxiao.push.getui;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务，在 PushManager.initialize 中指定
 */
public class TXPushGetuiService extends PushService {
}
