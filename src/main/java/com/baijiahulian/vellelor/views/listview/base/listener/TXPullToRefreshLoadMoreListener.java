/*
 * Drives a list with pull-to-refresh and load-more: starts a refresh, turns either feature on or
 * off, and shows errors from either using a Context, an error number and a message.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import android.content.Context;

public interface TXPullToRefreshLoadMoreListener {
    void refresh();

    void showRefreshError(Context context, long errorNo, String strMsg);

    void setPullToRefreshEnabled(boolean enabled);

    void setLoadMoreEnabled(boolean enabled);

    void showLoadMoreError(Context context, long errorNo, String strMsg);
}
