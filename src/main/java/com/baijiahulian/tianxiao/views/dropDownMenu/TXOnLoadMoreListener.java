/*
 * Requests the page after the last loaded item and returns a handle for cancelling that request.
 */
package com.baijiahulian.tianxiao.views.dropDownMenu;

import com.baijiahulian.tianxiao.base.util.TXResourceManager;

/**
 * 列表加载更多事件
 */
public interface TXOnLoadMoreListener<T> {
    TXResourceManager.Cancelable onDoLoadMore(T lastData);
}
