/*
 * Callback for loading, passed the boolean pretendOnLoading flag.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

public interface TXOnLoadingListener {
    void onLoading(boolean pretendOnLoading);
}
