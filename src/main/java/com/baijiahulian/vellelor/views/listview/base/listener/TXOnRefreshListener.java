/*
 * Callback with no arguments that is invoked to refresh.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

public interface TXOnRefreshListener {
    void onRefresh();
}
