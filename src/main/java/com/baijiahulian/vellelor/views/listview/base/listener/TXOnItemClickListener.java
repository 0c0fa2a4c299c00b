/*
 * Callback for a click on an item, passed its model and view.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import android.view.View;

public interface TXOnItemClickListener<T> {
    void onItemClick(T model, View view);
}
