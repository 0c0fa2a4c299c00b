/*
 * Starts a search for the keyword and returns a handle so that search can be cancelled.
 */
package com.baijiahulian.tianxiao.views.dropDownMenu;

import com.baijiahulian.tianxiao.base.util.TXResourceManager;

/**
 * 搜索事件
 */
public interface TXOnSearchListener {
    TXResourceManager.Cancelable onDoSearch(String keyword);
}
