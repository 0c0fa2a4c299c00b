/*
 * Maps a model to the int view type used for it in the list.
 */
package com.baijiahulian.vellelor.views.listview.base.listener;

public interface TXOnGetItemViewTypeListener<T> {
    int getItemViewType(T model);
}
