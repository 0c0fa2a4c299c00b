/*
 * Callback given the container view in which to build a header view.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import android.view.View;

public interface TXOnCreateHeaderViewListener {
    void onCreateHeaderView(View container);
}
