/*
 * Callback for a long click on an item, passed its model and view; returns a boolean.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

import android.view.View;

public interface TXOnItemLongClickListener<T> {
    boolean onItemLongClick(T model, View view);
}
