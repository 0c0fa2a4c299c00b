/*
 * Starts a load for a value and returns a Cancelable handle that can abort it.
 */
package com.baijiahulian.tianxiao.ui.listener;

import com.baijiahulian.tianxiao.base.util.TXResourceManager;

public interface TXOnLoadListener<T> {

    TXResourceManager.Cancelable onLoad(T t);

}
