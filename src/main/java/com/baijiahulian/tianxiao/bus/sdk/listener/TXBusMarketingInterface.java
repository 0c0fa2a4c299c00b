package com.baijiahulian.tianxiao.bus.sdk.listener;

import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

/**
 * The marketing module's entry points. They open its group-buy, SMS, WeChat broadcast, article and
 * event screens, each scoped by the given TXBusContext.
 */
public interface TXBusMarketingInterface {


    // 打开团购列表
    void openGrouponList(TXBusContext context);

    // 打开短信首页
    void openGroupSmsHome(TXBusContext context);

    // 打开微信群发首页
    void openWechatMessageHome(TXBusContext context);

    // 打开微信群发详情
    void openWechatMessageRecordReceiver(TXBusContext context, long messageId);

    // 打开文章首页
    void openArticleHome(TXBusContext txBusContext);

    // 批量添加文章
    void openBatchArticleHome(TXBusContext txBusContext);

    // 打开微活动首页
    void openWePartyHome(TXBusContext txBusContext);
}
