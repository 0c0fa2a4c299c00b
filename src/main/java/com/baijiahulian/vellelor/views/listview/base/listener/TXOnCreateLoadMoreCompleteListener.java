/*
 * Callback given the container view in which to build the load-more-complete view.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import android.view.View;

public interface TXOnCreateLoadMoreCompleteListener {
    void onCreateLoadMoreCompleteView(View container);
}
