/*
 * Starts a search for a keyword and returns a Cancelable handle that can abort it.
 */
package com.baijiahulian.tianxiao.ui.listener;

import com.baijiahulian.tianxiao.base.util.TXResourceManager;

public interface TXOnSearchListener {

    TXResourceManager.Cancelable onSearch(String keyword);

}
