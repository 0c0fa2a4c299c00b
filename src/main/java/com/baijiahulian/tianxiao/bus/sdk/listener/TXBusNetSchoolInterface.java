/*
 * A single entry that other modules use to open the official-site editor.
 */
package com.baijiahulian.tianxiao.bus.sdk.listener;

import com.baijiahulian.tianxiao.bus.sdk.model.TXBusContext;

public interface TXBusNetSchoolInterface {

    // 打开官网装修
    void openMiniOfficialWebsite(TXBusContext context);
}
