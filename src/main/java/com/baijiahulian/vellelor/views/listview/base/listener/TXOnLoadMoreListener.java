/*
 * Callback to load more items, passed a model of type T.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

public interface TXOnLoadMoreListener<T> {
    void onLoadMore(T model);
}
