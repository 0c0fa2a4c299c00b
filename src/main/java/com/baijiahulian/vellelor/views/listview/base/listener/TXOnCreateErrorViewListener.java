/*
 * Callback given a container view, an error number and a message to build the error view.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import android.view.View;

public interface TXOnCreateErrorViewListener {
    void onCreateErrorView(View container, long errorNo, String strMsg);
}
