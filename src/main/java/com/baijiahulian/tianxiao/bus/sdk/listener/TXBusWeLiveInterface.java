/*
 * A single entry that other modules use to open the micro-lecture list.
 */
package com.baijiahulian.tianxiao.bus.sdk.listener;

import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

public interface TXBusWeLiveInterface {

    // 打开微课列表
    void openWeLiveHome(TXBusContext context);
}
