/*
 * Callback given the container view in which to build the empty view.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import android.view.View;

public interface TXOnCreateEmptyViewListener {
    void onCreateEmptyView(View container);
}
