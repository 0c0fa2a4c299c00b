package com.baijiahulian.tianxiao.ui.share;

import com.baijiahulian.tianxiao.base.error.TXErrorModel;

/**
 * 分享结果回调
 */
public interface TXShareListener {

    /**
     * 分享结果回调
     *
     * @param platform   分享平台
     * @param errorModel 分享结果或错误码
     */
    void onShareResult(TXSharePlatform platform, TXErrorModel errorModel);
}
