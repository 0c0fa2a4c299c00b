package com.baijiahulian.tianxiao.bus.sdk.listener;

import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

/**
 * Parameter names, including needCheckPermision, are used as spelled.
 */
public interface TXBusImInterface {

    /**
     * 打开单聊会话
     *
     * @param context            上下文
     * @param targetId           目标id
     * @param targetType         会话类型
     * @param targetSubType      会话子类型
     * @param needCheckPermision 是否需要检查权限
     */
    void openChat(TXBusContext context,
                  long targetId, int targetType, int targetSubType,
                  boolean needCheckPermision);

    // 已读所有系统类公告
    void readBizNoticeMessages(TXBusContext txBusContext, int bizType, String bizInfo);
}
