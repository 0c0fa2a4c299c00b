/*
 * Lets other modules open a top-level home tab and say whether navigation came from login.
 */
package com.baijiahulian.tianxiao.bus.sdk.listener;

import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

/**
 * 打开一级标签页，是否从登录跳转
 */

public interface TXBusMainInterface {

    void openHome(TXBusContext context, String tab, boolean fromLogin);
}
